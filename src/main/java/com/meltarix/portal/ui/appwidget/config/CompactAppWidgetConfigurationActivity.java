/*
 * Compact widget setup that follows the same flow as the standard activity. It builds the
 * configuration with the flag set to true, tags the tracking event as APP_WIDGET_COMPACT_ADDED and
 * redraws the widget through CompactAppWidgetUpdater.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.appwidget.AppWidgetManager;

import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;

/**
 * Main class for the widget configuration.
 */
public class CompactAppWidgetConfigurationActivity extends AbstractAppWidgetConfigurationActivity {

    @Override
    protected AppWidgetConfiguration buildAppWidgetConfiguration(final int appWidgetId, final int accountId,
            final int folderId) {
        return new AppWidgetConfiguration(appWidgetId, accountId, folderId, true);
    }

    @Override
    protected TrackerSection getAppWidgetTrackerSectionAdded() {
        return TrackerSection.APP_WIDGET_COMPACT_ADDED;
    }

    @Override
    protected void updateAppWidget() {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Runs the compact updater with the id from setup, after finishConfiguration has saved the
        // configuration.
        new CompactAppWidgetUpdater().updateWholeWidget(appWidgetManager, appWidgetId);
    }

    @Override
    public String getScreenName() {
        // Sent with the tracking event when setup finishes, which keeps compact setups apart from
        // standard ones.
        return "compact_widget_config";
    }

}
