/*
 * Sets a generic fragment-container layout, installs the toolbar, shows the up arrow, and hands
 * the preference fragment to SettingsHelper for placement. Pressing up closes the activity, and
 * every other menu item goes to BaseActivity.
 */
package com.meltarix.portal.magazine.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.helper.SettingsHelper;
import com.meltarix.portal.ui.BaseActivity;

import de.melvovel.mobile.android.mail.R;

/**
 * Hosts the magazine's settings (news push, about) behind a toolbar with an up button.
 */
public class MagazinePreferenceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withfragmentcontainer);
        setupToolbar();
        // This must come after setupToolbar, because it uses the action bar that the toolbar setup
        // provides.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SettingsHelper.initializeSettingsActivity(this, MagazinePreferenceFragment.newInstance(), savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this activity, which returns to whatever is below it on the
        // back stack rather than starting a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        // A fixed screen name that BaseActivity asks for.
        return "magazine_settings";
    }
}
