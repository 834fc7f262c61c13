/*
 * Lets modules start the lock timeout, show or trigger the lock, and check its state and whether
 * they may configure it.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Activity;

/**
 * The host's PIN lock screen, offered to the modules.
 */
public interface LockScreen {

    void startTimeout();

    void callLockScreen(Activity activity);

    boolean isLocked();

    boolean isLockConfigured();

    void lockApp();

    boolean isModuleAllowedToConfigureLockScreen();
}
