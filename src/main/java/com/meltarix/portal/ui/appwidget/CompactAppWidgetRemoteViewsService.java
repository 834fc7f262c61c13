/*
 * Gives the widget host a list factory whose rows use the compact item layout.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.melvovel.mobile.android.mail.R;

/**
 * The mail list of the compact widget: subject and date of each mail on one line.
 */
public class CompactAppWidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Unlike the normal service, each row sets no sender; it shows only the subject and date
        // that the base factory's helpers supply.
        return new AbstractRemoteViewFactory(intent) {
            @Override
            protected RemoteViews getFilledRemoteViews() {
                final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_compact_list_item);
                remoteViews.setTextViewText(R.id.txtSubject, getSubject());
                remoteViews.setTextViewText(R.id.txtDate, getDate());
                return remoteViews;
            }
        };
    }
}
