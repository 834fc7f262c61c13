/*
 * Standard-size widget setup that fills in the three hooks of the abstract configuration flow. It
 * builds the configuration with the flag set to false, tags the tracking event as APP_WIDGET_ADDED
 * and redraws through AppWidgetUpdater.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.appwidget.AppWidgetManager;

import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;

/**
 * Main class for the widget configuration.
 */
public class AppWidgetConfigurationActivity extends AbstractAppWidgetConfigurationActivity {

    @Override
    protected AppWidgetConfiguration buildAppWidgetConfiguration(final int appWidgetId, final int accountId,
            final int folderId) {
        return new AppWidgetConfiguration(appWidgetId, accountId, folderId, false);
    }

    @Override
    protected TrackerSection getAppWidgetTrackerSectionAdded() {
        return TrackerSection.APP_WIDGET_ADDED;
    }

    @Override
    protected void updateAppWidget() {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Passes the widget id to AppWidgetUpdater's whole-widget update, which runs after
        // finishConfiguration has saved the configuration.
        new AppWidgetUpdater().updateWholeWidget(appWidgetManager, appWidgetId);
    }

    @Override
    public String getScreenName() {
        // Sent with the tracking event when setup finishes.
        return "widget_config";
    }

}
