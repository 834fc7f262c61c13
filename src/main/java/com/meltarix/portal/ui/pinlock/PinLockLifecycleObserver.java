/*
 * Passes stop and start events of whatever lifecycle it is registered with to PinLockManager. The
 * manager records when the app went to the background and decides on the way back whether to lock.
 */
package com.meltarix.portal.ui.pinlock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import javax.inject.Inject;

/**
 * Watches the app's process lifecycle: an app that stayed in the background for the lock delay
 * is locked when it comes back.
 */
public class PinLockLifecycleObserver implements LifecycleObserver {

    private final PinLockManager pinLockManager;

    @Inject
    public PinLockLifecycleObserver(PinLockManager pinLockManager) {
        this.pinLockManager = pinLockManager;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppInBackground() {
        // Stamps the moment the background period starts.
        pinLockManager.onAppInBackground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppInForeground() {
        // Checks the elapsed background time against the lock delay and locks if the delay was
        // reached.
        pinLockManager.onAppInForeground();
    }
}
