/*
 * Debug drawer panel with a targeting override check box and a button that opens
 * BannerDebugActivity. The check box mirrors one boolean in the private preferences file: it is
 * loaded in onOpened and saved in onClosed and onStop. isDebugTargetingOverridden reads the same
 * entry straight from the file, for callers that have a Context but no module instance.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.melvovel.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

public class TargetingModule implements DebugModule {
    public static final String TARGETING_DEBUG_PREFERENCES = "debug.targeting";
    public static final String TARGETING_DEBUG_OVERRIDE = "targeting_debug_override";

    private final SharedPreferences preferences;

    @BindView(R.id.debug_targeting_overwrite_checkbox)
    CheckBox debugTargetingOverride;

    @BindView(R.id.button_banner_manager)
    Button buttonBannerManager;

    public TargetingModule(Context context) {
        preferences = context.getSharedPreferences(
                TARGETING_DEBUG_PREFERENCES,
                Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.targeting_debug_module, container, false);
        ButterKnife.bind(this, view);

        // Set by hand after binding, so the binding class only looks up this button and attaches
        // nothing to it.
        buttonBannerManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent bannerDebugIntent = new Intent(view.getContext(), BannerDebugActivity.class);
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added and the launch works whatever
                // context the drawer view carries.
                bannerDebugIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(bannerDebugIntent);
            }
        });

        return view;
    }

    @Override
    public void onOpened() {
        debugTargetingOverride.setChecked(preferences.getBoolean(TARGETING_DEBUG_OVERRIDE, false));
    }

    @Override
    public void onClosed() {
        // apply updates the in-memory preferences at once, so isDebugTargetingOverridden sees the
        // new value before the disk write ends.
        preferences.edit()
                .putBoolean(TARGETING_DEBUG_OVERRIDE, debugTargetingOverride.isChecked())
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
        preferences.edit()
                .putBoolean(TARGETING_DEBUG_OVERRIDE, debugTargetingOverride.isChecked())
                .apply();
    }

    /**
     * Returns false until a checked state has been saved at least once.
     */
    public static boolean isDebugTargetingOverridden(Context context) {
        return context
                .getSharedPreferences(TARGETING_DEBUG_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(TARGETING_DEBUG_OVERRIDE, false);
    }
}
