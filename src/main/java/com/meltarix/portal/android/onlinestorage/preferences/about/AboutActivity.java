/*
 * Shows AboutPreferenceFragment in the shared preference layout, with an up arrow that goes back.
 * It has the same structure as SettingsActivity but makes no tracking call.
 */
package com.meltarix.portal.android.onlinestorage.preferences.about;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;
import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * Version, legal pages, licences and the crash report setting of the module.
 */
public class AboutActivity extends BaseActivity {

    /**
     * The about fragment is registered under this tag in the fragment manager.
     */
    private static final String TAG_ABOUT = "AboutPreferenceFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_preference);
        setTitle(R.string.preferences_about_settings);
        // The fragment is added only on first creation; after a configuration change the restored
        // fragment stays.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.preference_activity_fragment_container, AboutPreferenceFragment.newInstance(), TAG_ABOUT)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This guard is needed because a theme without an action bar makes getSupportActionBar
        // return null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so it returns to whichever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
