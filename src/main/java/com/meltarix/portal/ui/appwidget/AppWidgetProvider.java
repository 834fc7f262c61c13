/*
 * Receives widget broadcasts for the mail widget and passes them to an injected updater. System
 * update and delete callbacks rebuild the given widgets or drop their configuration. Two custom
 * actions, built by the static helpers, trigger either a full rebuild of all instances or a reload
 * of the list data only. The updater is injected lazily on the first callback that needs it.
 */
package com.meltarix.portal.ui.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

public class AppWidgetProvider extends android.appwidget.AppWidgetProvider {

    /**
     * The actions get the package name as a prefix at runtime, so each installed package has its
     * own action names.
     */
    private static final String ACTION_LIST_REFRESH = ".mailwidget.action.LIST_REFRESH";
    private static final String ACTION_COMPLETE_REFRESH = ".mailwidget.action.COMPLETE_REFRESH";

    @Inject
    protected AppWidgetUpdater appWidgetUpdater;

    public static String getCompleteRefreshAction(Context context) {
        return context.getPackageName() + ACTION_COMPLETE_REFRESH;
    }

    public static String getListRefreshAction(Context context) {
        return context.getPackageName() + ACTION_LIST_REFRESH;
    }

    /**
     * The explicit component means only this provider receives the broadcast.
     */
    public static Intent getCompleteRefreshBroadcastIntent(Context context) {
        return new Intent(getCompleteRefreshAction(context))
                .setComponent(new ComponentName(context, AppWidgetProvider.class));
    }

    public static Intent getListRefreshBroadcastIntent(Context context) {
        return new Intent(getListRefreshAction(context))
                .setComponent(new ComponentName(context, AppWidgetProvider.class));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        initAppWidgetUpdater();
        appWidgetUpdater.updateWholeWidget(appWidgetManager, appWidgetIds);
    }

    /**
     * super.onReceive handles the standard widget actions by calling onUpdate or onDeleted, so
     * those methods initialize the updater themselves. The custom actions are matched afterwards.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        initAppWidgetUpdater();
        if (getCompleteRefreshAction(context).equals(intent.getAction())) {
            appWidgetUpdater.updateWholeWidget();
        } else if(getListRefreshAction(context).equals(intent.getAction())) {
            appWidgetUpdater.updateListView();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        initAppWidgetUpdater();
        appWidgetUpdater.removeWidgetConfiguration(appWidgetIds);
    }

    /**
     * Injects only when the field is still null, so repeated callbacks on the same receiver reuse
     * one updater.
     */
    private void initAppWidgetUpdater() {
        if (appWidgetUpdater == null) {
            ComponentProvider.getApplicationComponent().inject(this);
        }
    }
}
