/*
 * Debug drawer panel for magazine overrides: two check boxes and two text fields mirror four
 * entries in the private magazine preferences file. onOpened loads the stored values into the
 * views. onClosed and onStop write the current view contents back, so edits persist whether the
 * drawer closes or the host stops first. The public constants name the file and keys for code that
 * reads these values. Every callback that touches the views depends on onCreateView having bound
 * them first.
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

import de.melvovel.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

public class MagazineSettingsModule implements DebugModule {

    /**
     * Name of the preferences file; every key below is stored in it.
     */
    public static final String MAGAZINE_DEBUG_PREFERENCES = "magazine";

    public static final String MAGAZINE_BASE_URL = "magazine_base_url";
    public static final String MAGAZINE_NO_JUMP_HOST = "magazine_no_jump_host";
    public static final String MAGAZINE_DEBUG_URL_SWITCH = "magazine_debug_url_switch";
    public static final String MAGAZINE_NO_EXTERNAL_JUMP_SWITCH =
            "magazine_debug_stay_in_app_switch";
    /**
     * Opened once in the constructor and shared by both the load and the save paths.
     */
    private final SharedPreferences preferences;

    @BindView(R.id.debug_magazine_base_url_switch)
    CheckBox debugMagazineUrlSwitch;
    @BindView(R.id.debug_magazine_no_external_jump_switch)
    CheckBox debugNoExternalJumpSwitch;
    @BindView(R.id.debug_magazine_base_url)
    EditText debugMagazineUrl;
    @BindView(R.id.debug_magazine_no_jump_host)
    EditText debugMagazineNoJumpHost;

    public MagazineSettingsModule(Context context) {
        preferences = context.getSharedPreferences(
                MAGAZINE_DEBUG_PREFERENCES,
                Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.magazine_debug_module, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onOpened() {
        // On first use the defaults apply: both switches off and both text fields empty.
        debugMagazineUrlSwitch.setChecked(preferences.getBoolean(MAGAZINE_DEBUG_URL_SWITCH, false));
        debugNoExternalJumpSwitch.setChecked(
                preferences.getBoolean(MAGAZINE_NO_EXTERNAL_JUMP_SWITCH, false));
        debugMagazineUrl.setText(preferences.getString(MAGAZINE_BASE_URL, ""));
        debugMagazineNoJumpHost.setText(preferences.getString(MAGAZINE_NO_JUMP_HOST, ""));
    }

    @Override
    public void onClosed() {
        // Text is saved exactly as typed, without trimming or checks, so an empty field stores an
        // empty string; apply commits to memory at once and writes to disk in the background.
        preferences.edit()
                .putString(MAGAZINE_BASE_URL, debugMagazineUrl.getText().toString())
                .putBoolean(MAGAZINE_DEBUG_URL_SWITCH, debugMagazineUrlSwitch.isChecked())
                .putString(MAGAZINE_NO_JUMP_HOST, debugMagazineNoJumpHost.getText().toString())
                .putBoolean(MAGAZINE_NO_EXTERNAL_JUMP_SWITCH, debugNoExternalJumpSwitch.isChecked())
                .apply();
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
        // Same save as onClosed, so edits survive when the host stops while the drawer is still
        // open.
        preferences.edit()
                .putString(MAGAZINE_BASE_URL, debugMagazineUrl.getText().toString())
                .putBoolean(MAGAZINE_DEBUG_URL_SWITCH, debugMagazineUrlSwitch.isChecked())
                .putString(MAGAZINE_NO_JUMP_HOST, debugMagazineNoJumpHost.getText().toString())
                .putBoolean(MAGAZINE_NO_EXTERNAL_JUMP_SWITCH, debugNoExternalJumpSwitch.isChecked())
                .apply();
    }
}
