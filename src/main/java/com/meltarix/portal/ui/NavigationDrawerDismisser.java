/*
 * One call and no state; how the drawer closes is up to implementers.
 */
package com.meltarix.portal.ui;

/**
 * A screen with a navigation drawer that can be closed from outside.
 */
public interface NavigationDrawerDismisser {

    void dismissNavigationDrawer();
}
