/*
 * Subclasses ActionBarDrawerToggle without adding behaviour, which gives modules a named type to
 * return from ModuleFragmentApi.getActionBarDrawerToggle; the toggle links the drawer to the
 * toolbar's navigation button.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer toggle that a module's main screen puts into the host's toolbar.
 */
public class ModuleActionBarDrawerToggle extends ActionBarDrawerToggle {

    /**
     * The two ids are string resources that describe the open and closed states for accessibility,
     * and they are passed through unchanged.
     */
    public ModuleActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                       int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
