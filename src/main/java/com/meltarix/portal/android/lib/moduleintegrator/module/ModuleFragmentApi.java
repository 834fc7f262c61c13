/*
 * Defines the link between the host and a module's main screen: the host forwards back presses,
 * intents, tab and bottom-navigation changes and refreshes, and reaches the underlying Fragment
 * through getFragment. A false return from onBackPressed or handleIntent leaves the event for the
 * host to handle.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * The main screen of a module, as the host drives it.
 */
public interface ModuleFragmentApi {

    /**
     * @return true when the fragment handled the back press itself
     */
    boolean onBackPressed();

    /**
     * @return true when the fragment handled the intent
     */
    boolean handleIntent(Activity activity, Intent intent);

    void onTabSelected();

    void onTabUnselected();

    /**
     * Takes the same arguments as the ModuleActionBarDrawerToggle constructor, so an
     * implementation can pass them straight on.
     */
    ModuleActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                                         int openDrawerContentDescRes, int closeDrawerContentDescRes);

    void onBottomNavigationHidden();

    void onBottomNavigationShown();

    void onRefresh();

    /**
     * The listener the host notifies when an account is selected while this screen is in use.
     */
    AccountUiEvents getAccountEventListener();

    Fragment getFragment();
}
