/*
 * Receives the compact widget's system broadcasts and the app's refresh actions and passes each to
 * an updater that is injected on first use. The refresh actions share their strings with
 * AppWidgetProvider, but intents built by getListRefreshBroadcastIntent name this class
 * explicitly, so they reach only this receiver.
 */
package com.meltarix.portal.ui.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Receives the compact widget's lifecycle broadcasts and the app's refresh actions (those of
 * {@link AppWidgetProvider}, sent to this component).
 */
public class CompactAppWidgetProvider extends android.appwidget.AppWidgetProvider {

    @Inject
    protected CompactAppWidgetUpdater appWidgetUpdater;

    public static Intent getListRefreshBroadcastIntent(Context context) {
        return new Intent(AppWidgetProvider.getListRefreshAction(context))
                .setComponent(new ComponentName(context, CompactAppWidgetProvider.class));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        initAppWidgetUpdater();
        appWidgetUpdater.updateWholeWidget(appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive runs first and may already have dispatched to onUpdate or onDeleted,
        // which inject on their own, so the later initAppWidgetUpdater call then does nothing.
        super.onReceive(context, intent);
        initAppWidgetUpdater();
        if (AppWidgetProvider.getCompleteRefreshAction(context).equals(intent.getAction())) {
            appWidgetUpdater.updateWholeWidget();
        } else if (AppWidgetProvider.getListRefreshAction(context).equals(intent.getAction())) {
            appWidgetUpdater.updateListView();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        initAppWidgetUpdater();
        appWidgetUpdater.removeWidgetConfiguration(appWidgetIds);
    }

    private void initAppWidgetUpdater() {
        // The system creates receivers without injection, so the field stays null until the first
        // callback fills it; later callbacks on the same instance reuse it.
        if (appWidgetUpdater == null) {
            ComponentProvider.getApplicationComponent().inject(this);
        }
    }
}
