/*
 * Hosts GeneralPreferenceFragment in a container layout under the general settings title, adds an
 * up button to the action bar and maps it to back navigation.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment;
import com.meltarix.portal.android.onlinestorage.module.R;

public class GeneralPreferencesActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_preference);

        setTitle(R.string.preferences_general_settings);
        // Runs on every creation, including re-creation with saved state, so any fragment restored
        // into the container is replaced by a new instance.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.preference_activity_fragment_container,
                        GeneralPreferenceFragment.newInstance(), GeneralPreferenceFragment.TAG)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void doForceUpdate() {
        ForceUpdateFragment.doUpdate(getSupportFragmentManager(), true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done in onPostCreate, after setContentView in onCreate has set up the layout; the home
        // item this enables is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
