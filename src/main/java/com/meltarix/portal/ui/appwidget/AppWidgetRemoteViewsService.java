/*
 * Gives the widget host a list factory that builds one row per mail from the normal item layout.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.melvovel.mobile.android.mail.R;

/**
 * The mail list of the home-screen widget: sender, subject and date of each mail.
 */
public class AppWidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The base factory receives the request intent and supplies the context, cursor and
        // subject and date helpers used below; only the row layout and the sender field set it
        // apart from the compact service.
        return new AbstractRemoteViewFactory(intent) {
            @Override
            protected RemoteViews getFilledRemoteViews() {
                final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_list_item);
                remoteViews.setTextViewText(R.id.txtSender, cursor.getString("sender"));
                remoteViews.setTextViewText(R.id.txtSubject, getSubject());
                remoteViews.setTextViewText(R.id.txtDate, getDate());
                return remoteViews;
            }
        };
    }
}
