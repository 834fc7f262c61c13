/*
 * A debug drawer module backed by its own private SharedPreferences file. onCreateView inflates
 * the layout and binds the views and change handlers, and onOpened copies the stored values into
 * the views. Each handler writes the new value back with apply. Nothing is cached in fields, so
 * every opening shows the current stored state.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnItemSelected;

import de.melvovel.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

/**
 * Debug drawer module for the interstitial ad: whether the remote config is overridden, whether
 * the display count is capped and which ad source is used.
 */
public class InterstitialSettingsModule implements DebugModule {

    /**
     * The file and key names are public so that code reading these settings uses the same strings.
     * Renaming one abandons values that are already stored.
     */
    public static final String INTERSTITIAL_DEBUG_PREFS = "debug.interstitial";
    public static final String PREF_INTERSTITIAL_DEBUG_OVERRIDE = "interstitial_debug_override";
    public static final String PREF_INTERSTITIAL_DEBUG_CAPPING = "interstitial_debug_capping";
    public static final String PREF_INTERSTITIAL_DEBUG_SOURCE = "interstitial_debug_source";

    private final SharedPreferences preferences;

    @BindView(R.id.debug_interstitial_override)
    CheckBox debugInterstitialOverride;

    @BindView(R.id.debug_interstitial_capping)
    CheckBox debugInterstitialCapping;

    @BindView(R.id.debug_interstitial_source)
    Spinner debugInterstitialSourceSpinner;

    public InterstitialSettingsModule(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences(INTERSTITIAL_DEBUG_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.debug_module_interstitial, container, false);
        // Binding has to happen before onOpened, which uses the bound views. Binding also attaches
        // the change handlers below.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onOpened() {
        // Until a value is first written, the defaults are: override off, capping on, and the
        // source at spinner position 0.
        debugInterstitialOverride.setChecked(preferences.getBoolean(PREF_INTERSTITIAL_DEBUG_OVERRIDE, false));
        debugInterstitialCapping.setChecked(preferences.getBoolean(PREF_INTERSTITIAL_DEBUG_CAPPING, true));
        // The source is stored as a spinner position, so reordering the spinner's entries changes
        // which source a stored number refers to.
        debugInterstitialSourceSpinner.setSelection(preferences.getInt(PREF_INTERSTITIAL_DEBUG_SOURCE, 0));
    }

    @OnCheckedChanged(R.id.debug_interstitial_override)
    void onOverrideChanged(boolean checked) {
        // apply writes to disk in the background, so the click does not block on file I/O.
        preferences.edit().putBoolean(PREF_INTERSTITIAL_DEBUG_OVERRIDE, checked).apply();
    }

    @OnCheckedChanged(R.id.debug_interstitial_capping)
    void onCappingChanged(boolean checked) {
        preferences.edit().putBoolean(PREF_INTERSTITIAL_DEBUG_CAPPING, checked).apply();
    }

    @OnItemSelected(R.id.debug_interstitial_source)
    void onSourceChanged(int position) {
        preferences.edit().putInt(PREF_INTERSTITIAL_DEBUG_SOURCE, position).apply();
    }

    /**
     * These lifecycle callbacks need no work, because all state lives in the preferences file and
     * is reread in onOpened.
     */
    @Override
    public void onClosed() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
