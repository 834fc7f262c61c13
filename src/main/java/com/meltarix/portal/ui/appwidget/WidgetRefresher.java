/*
 * Sends the list refresh action to both widget providers, with the changed content uri attached as
 * the intent's data.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Context;
import android.net.Uri;

/**
 * Tells the placed widgets that the mails changed, so that their lists reload.
 */
public class WidgetRefresher {

    public void sendWidgetsRefreshBroadcast(Context context, Uri uri) {
        // Two broadcasts are needed because each intent explicitly names one provider class.
        context.sendBroadcast(AppWidgetProvider.getListRefreshBroadcastIntent(context).setData(uri));
        context.sendBroadcast(CompactAppWidgetProvider.getListRefreshBroadcastIntent(context).setData(uri));
    }
}
