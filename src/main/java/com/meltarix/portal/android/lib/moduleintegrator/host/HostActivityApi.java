package com.meltarix.portal.android.lib.moduleintegrator.host;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi;

/**
 * Callbacks a module uses to drive the host activity's drawer, bottom navigation and toolbar.
 */
public interface HostActivityApi {

    /**
     * @param fragment required to identify the fragment; use {@link ModuleFragmentApi#getMainFragmentTag()}
     * @return {@code false} if the current fragment belongs to a different group; or {@code true} if the selected fragment belongs to the same group
     * @see #isTabSelected(NavigationDrawerFragmentApi)
     * @deprecated
     */
    @Deprecated
    boolean isTabSelected(ModuleFragmentApi fragment);

    /**
     * @param fragment required to identify the fragment; use {@link NavigationDrawerFragmentApi#getMainFragmentTag()}
     *                 or {@link ModuleFragmentApi#getMainFragmentTag()}
     *                 (depending on your module is using the drawer or not)
     * @return {@code false} if the current fragment belongs to a different group; or {@code true} if the selected fragment belongs to the same group
     * @see #isTabSelected(ModuleFragmentApi)
     * @deprecated
     */
    @Deprecated
    boolean isTabSelected(NavigationDrawerFragmentApi fragment);

    /**
     * Open drawer
     */
    void openDrawer();

    /**
     * Close drawer
     */
    void closeDrawer();

    /**
     * Checks if the drawer is opened
     * @return true if the drawer is opened, false otherwise
     */
    boolean isDrawerOpened();

    /**
     * Hide the bottom navigation bar.
     */
    void hideBottomNavigation();

    /**
     * Show the hidden bottom navigation bar.
     */
    void showBottomNavigation();

    /**
     * Enables/Disables the navigation drawer (can't be swiped)
     * @param enable {@code true} to enable and {@code false} to disable
     */
    void enableDrawer(boolean enable);

    /**
     * Returns the current main fragment
     * @return the main fragment that is displayed by the host app
     */
    Fragment getCurrentMainFragment();

    /**
     * Show or Hide Hamburger button
     *
     * @param show if <code>true</code> then hamburger button will be shown, otherwise will be hidden
     */
    void showHamburger( boolean show );

    /**
     * Updates the toolbar title to the new string
     *
     * @param title the title to set
     */
    void updateToolbarTitle(String title);

    /**
     * Updates the toolbar title, once shown to the new string,
     * but when hidden then to the previous one.
     *
     * @param showTitle the new title
     * @param hideTitle the previous title
     */
    void updateToolbarTitle(final String showTitle, final String hideTitle);

    /**
     * Sets the toolbar elevation
     * @param elevation the elevation
     */
    void setToolbarElevation(float elevation);
}
