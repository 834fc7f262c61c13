/*
 * Settings overview activity. It sets up the toolbar with an up arrow and hands a new
 * SettingsFragment, together with the saved state, to SettingsHelper. On resume it can show an
 * error snackbar when started with the no_matching_account flag, and the home button closes it.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.helper.SettingsHelper;
import com.meltarix.portal.ui.BaseActivity;

import de.melvovel.mobile.android.mail.R;

import meltarix.portal.ColoredSnackbar;

/**
 * App Settings Activity.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withfragmentcontainer);
        setupToolbar();
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is used unchecked, so setupToolbar must have installed a toolbar
        // first.
        actionBar.setDisplayHomeAsUpEnabled(true);
        SettingsFragment settingsFragment = SettingsFragment.newInstance();
        SettingsHelper.initializeSettingsActivity(this, settingsFragment, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // The flag is checked on every resume, not only on creation; a missing extra counts as
        // false.
        if (intent.getBooleanExtra("no_matching_account", false)) {
            ColoredSnackbar.make(findViewById(R.id.withfragmentcontainer_coordinator), R.string.settings_error_no_suitable_account, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so that this entry goes into the same bundle the superclass then
        // fills.
        outState.putInt("screen_rotating", 5);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public String getScreenName() {
        return "settings_overview";
    }
}
