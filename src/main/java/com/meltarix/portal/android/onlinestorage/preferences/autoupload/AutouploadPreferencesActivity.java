/*
 * Hosts AutouploadPreferenceFragment and hands it the promotion id and campaign taken from the
 * starting intent. Like the other settings screens, it uses the shared preference layout and an up
 * arrow that goes back.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;
import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * The settings of the media backup. A promotion that leads here names its campaign and id in the
 * intent extras.
 */
public class AutouploadPreferencesActivity extends BaseActivity {

    /**
     * Both extras are optional. getStringExtra returns null when they are absent, and the fragment
     * then receives null for that value.
     */
    static final String EXTRA_PCL_ID = "info.layer.pcl.id";
    static final String EXTRA_PCL_CAMPAIGN = "info.layer.pcl.campaign";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_preference);
        setTitle(R.string.autoupload_settings_title);
        // The extras are read only on first creation. A recreated fragment keeps the arguments it
        // was given then, even if the activity later receives a new intent.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.preference_activity_fragment_container,
                            AutouploadPreferenceFragment.newInstance(getIntent().getStringExtra(EXTRA_PCL_ID),
                                    getIntent().getStringExtra(EXTRA_PCL_CAMPAIGN)),
                            AutouploadPreferenceFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Guarded because getSupportActionBar returns null for a theme without an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like the back key and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
