/*
 * Defines the Dagger component that implements ApplicationComponent using ApplicationModule,
 * TrackerModule and SmartDriveModule. Creator assembles it: the runtime objects the application
 * already holds go into ApplicationModule, and the other two modules take no arguments.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;

import com.squareup.leakcanary.RefWatcher;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {ApplicationModule.class, TrackerModule.class, SmartDriveModule.class})
public interface LiveApplicationComponent extends ApplicationComponent {

    class Creator {
        private Creator() {
            //Factory may not be instantiated.
        }

        public static LiveApplicationComponent create(Context context, RefWatcher refWatcher, OnlineStorageAccountManager onlineStorageAccountManager, FileModule fileModule, HostApi hostApi) {
            // Each create call builds a fresh component with its own singletons.
            // ComponentProvider.init calls it only while no component is stored.
            return DaggerLiveApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(context, refWatcher, onlineStorageAccountManager, fileModule, hostApi))
                    .trackerModule(new TrackerModule())
                    .smartDriveModule(new SmartDriveModule()).build();
        }
    }
}
