/*
 * Hosts GeneralSettingsFragment in a toolbar activity whose Up button finishes it. Back first
 * closes the debug drawer when one is set and open, and otherwise behaves as usual.
 */
package com.meltarix.portal.ui.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.helper.SettingsHelper;
import com.meltarix.portal.ui.BaseActivity;

import de.melvovel.mobile.android.mail.R;

import io.palaima.debugdrawer.DebugDrawer;

public class GeneralSettingsActivity extends BaseActivity {

    DebugDrawer debugDrawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withfragmentcontainer);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GeneralSettingsFragment settingsFragment = new GeneralSettingsFragment();
        SettingsHelper.initializeSettingsActivity(this, settingsFragment, savedInstanceState);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("screen_rotating", 5);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass runs first. True is returned for every item, including ones not handled
        // here.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // The null check lets Back work normally when no debug drawer has been set.
        if (debugDrawer != null && debugDrawer.isDrawerOpen()) {
            debugDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getScreenName() {
        return "general_settings";
    }
}
