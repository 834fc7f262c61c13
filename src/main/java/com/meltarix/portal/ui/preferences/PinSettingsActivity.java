/*
 * Activity that hosts PinPreferenceFragment in a fragment container, titles the action bar and
 * closes on the home button.
 */
package com.meltarix.portal.ui.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.ui.BaseActivity;

import de.melvovel.mobile.android.mail.R;

/**
 * PIN lock settings screen.
 */
public class PinSettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withfragmentcontainer);
        // Each onCreate commits a replace that puts a fresh fragment into the container.
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.fragment_container, new PinPreferenceFragment()).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.txtPinSettingsScreen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled; only home also finishes the activity.
        return true;
    }

    @Override public String getScreenName() {
        return "pin_settings";
    }
}
