/*
 * Debug drawer panel holding a registration URL override and an enable switch in a private
 * preferences file. The two values are saved on different paths. The URL is written when the
 * drawer closes or the host stops, while the switch is written the moment it is toggled, through
 * the bound change handler. onOpened loads both values from the file into the views.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import de.melvovel.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

public class RegistrationModule implements DebugModule {
    public static final String REGISTRATION_DEBUG_PREFERENCES = "registartion_debug";

    public static final String REGISTRATION_DEBUG_URL = "registration_debug_url";
    public static final String REGISTRATION_OVERRIDE_DEBUG_ENABLED = "registration_override_debug_enabled";
    private final SharedPreferences preferences;

    @BindView(R.id.debug_registration_url)
    EditText registrationUrlEditText;

    @BindView(R.id.debug_registration_override_enabled)
    CheckBox overrideEnabledView;

    public RegistrationModule(Context context) {
        preferences = context.getSharedPreferences(
                REGISTRATION_DEBUG_PREFERENCES,
                Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.registration_debug_module, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onOpened() {
        registrationUrlEditText.setText(preferences.getString(REGISTRATION_DEBUG_URL, ""));
        // setChecked fires the change handler only when the state actually changes, and then it
        // merely writes back the value just read.
        overrideEnabledView.setChecked(preferences.getBoolean(REGISTRATION_OVERRIDE_DEBUG_ENABLED, false));
    }

    @Override
    public void onClosed() {
        storeDebugSettings();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        storeDebugSettings();
    }

    private void storeDebugSettings() {
        // Only the URL is stored here; the switch state is already saved by onDebugEnableToggled.
        preferences.edit()
            .putString(REGISTRATION_DEBUG_URL, registrationUrlEditText.getText().toString())
            .apply();
    }

    @OnCheckedChanged(R.id.debug_registration_override_enabled)
    void onDebugEnableToggled(boolean enabled) {
        // Saves on every toggle, so the switch keeps its value even if the drawer is never closed.
        preferences.edit()
                .putBoolean(REGISTRATION_OVERRIDE_DEBUG_ENABLED, enabled)
                .apply();
    }
}
