/*
 * Hosts SettingsFragment in the shared preference layout and adds an up arrow that acts as back.
 * Each time the screen comes to the front, the PI_SETTINGS section is reported to the tracker.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

/**
 * The module's settings, as the host opens them: accounts, general settings, feedback, about.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * The settings fragment is registered under this tag, so it can be looked up by tag later.
     */
    private static final String TAG_SETTINGS = "SettingsFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_preference);
        setTitle(R.string.settings_title);
        // After recreation the fragment manager has already restored the fragment. Replacing it
        // again would throw away the restored instance and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.preference_activity_fragment_container, SettingsFragment.newInstance(), TAG_SETTINGS)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so it is checked
        // before the up arrow is enabled.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The call sits in onResume, so coming back from a sub-screen counts as a new visit.
        ComponentProvider.getApplicationComponent().getTracker().callTracker(TrackerSection.PI_SETTINGS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key instead of starting a parent activity anew.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
