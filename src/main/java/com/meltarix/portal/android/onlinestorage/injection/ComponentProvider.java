/*
 * Keeps the one ApplicationComponent for the process in a static field. init builds the live
 * component on its first call, getApplicationComponent returns it, and setApplicationComponent
 * replaces it with any implementation.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;

import com.squareup.leakcanary.RefWatcher;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;

public class ComponentProvider {

    private static ApplicationComponent applicationComponent;

    /**
     * Throws so that the static-only holder cannot be instantiated, not even by reflection.
     */
    private ComponentProvider() {
        throw new UnsupportedOperationException();
    }

    public static void init(Context context, RefWatcher refWatcher, OnlineStorageAccountManager onlineStorageAccountManager, FileModule fileModule, HostApi hostApi) {
        // Later init calls are ignored, so arguments passed after the first call have no effect.
        if (applicationComponent == null) {
            applicationComponent = LiveApplicationComponent.Creator.create(context, refWatcher, onlineStorageAccountManager, fileModule, hostApi);
        }
    }

    public static ApplicationComponent getApplicationComponent() {
        // Every caller depends on init or setApplicationComponent having run first.
        if (applicationComponent == null) {
            throw new IllegalStateException("Component unavailable. Provider was not initialized.");
        }

        return applicationComponent;
    }

    /**
     * Overwrites the stored component without init's null check; storing null makes the next get
     * throw.
     */
    public static void setApplicationComponent(ApplicationComponent component) {
        applicationComponent = component;
    }
}
