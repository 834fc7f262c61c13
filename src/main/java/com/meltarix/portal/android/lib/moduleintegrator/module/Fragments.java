/*
 * Builds a module's screens for the host: the main one comes wrapped in ModuleFragmentApi, and the
 * drawer one comes as a plain Fragment with its tag.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The screens that a module shows in the host.
 */
public interface Fragments {

    ModuleFragmentApi getMainFragment(Bundle parameters);

    Fragment getNavigationDrawerFragment(Bundle parameters);

    String getNavigationDrawerFragmentTag();
}
