/*
 * Declares the application-wide Dagger component over the widget, application, network, tracker
 * and developer modules, and a Creator that assembles it from one Application. @Singleton bindings
 * in those modules are cached per built component, so every injection from one built component
 * shares them.
 */
package com.meltarix.portal.injection;

import android.app.Application;

import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.TrackerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AppWidgetModule.class,
        ApplicationModule.class,
        NetworkModule.class,
        TrackerModule.class,
        DeveloperModule.class
})
public interface LiveApplicationComponent extends ApplicationComponent {

    class Creator {

        private Creator() {
            // Non-instantiable
        }

        /**
         * Each module is passed a fresh instance; only ApplicationModule takes an argument, the
         * Application from which it supplies the Context and application bindings.
         */
        public static LiveApplicationComponent create(final Application mailApplication) {
            return DaggerLiveApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(mailApplication))
                    .networkModule(new NetworkModule())
                    .appWidgetModule(new AppWidgetModule())
                    .trackerModule(new TrackerModule())
                    .developerModule(new DeveloperModule())
                    .build();
        }
    }
}
