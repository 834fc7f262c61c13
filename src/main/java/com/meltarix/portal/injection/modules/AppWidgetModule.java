/*
 * Supplies the app widget objects to the component: a database built from the Context bound
 * elsewhere in the graph, two updaters and a controller. The database and both updaters are
 * @Singleton, so one instance of each is shared per component.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppWidgetModule {

    @Singleton
    @Provides
    AppWidgetDatabase provideAppWidgetDatabase(Context context) {
        return new AppWidgetDatabase(context);
    }

    @Singleton
    @Provides
    AppWidgetUpdater provideAppWidgetUpdater() {
        return new AppWidgetUpdater();
    }

    @Singleton
    @Provides
    CompactAppWidgetUpdater provideComapctAppWidgetUpdater() {
        return new CompactAppWidgetUpdater();
    }

    /**
     * Unscoped, so every injection point receives a new controller.
     */
    @Provides
    AppWidgetController provideAppWidgetController() {
        return new AppWidgetController();
    }

}
