/*
 * Screen that shows AboutPreferenceFragment inside the fragment-container layout, titled with the
 * about string. The toolbar is set up before the title is set on it. The home button just finishes
 * the activity, which returns to the screen that started it.
 */
package com.meltarix.portal.ui.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.helper.SettingsHelper;
import com.meltarix.portal.ui.BaseActivity;

import de.melvovel.mobile.android.mail.R;

/**
 * Hosts AboutPreferenceFragment behind a toolbar with an up button.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withfragmentcontainer);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.about);
        SettingsHelper.initializeSettingsActivity(this, new AboutPreferenceFragment(), savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the up arrow; every other item falls through to the base class.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public String getScreenName() {
        return "about";
    }
}
