/*
 * Looks the crash manager up from the application component on every call, so it reaches whichever
 * implementation the component supplies at that moment; the class cannot be instantiated.
 */
package com.meltarix.portal.trackingcrashes;

import com.meltarix.portal.injection.ComponentProvider;

/**
 * Static entry for code that is not injected: hands a handled crash to the application's crash
 * manager.
 */
public final class HandledCrashCreator {

    private HandledCrashCreator() {
    }

    public static void submitHandledCrash(Throwable throwable, String details) {
        ComponentProvider.getApplicationComponent().getCrashManager().submitHandledCrash(throwable, details);
    }
}
