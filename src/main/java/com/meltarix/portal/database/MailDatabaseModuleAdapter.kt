/*
 * Connects the database module to the app. URI change notifications become widget refresh
 * broadcasts, and reported exceptions are passed on as handled crashes.
 */
package com.meltarix.portal.database

import android.content.Context
import android.net.Uri

import com.meltarix.portal.android.database.DatabaseModuleAdapter
import com.meltarix.portal.trackingcrashes.HandledCrashCreator
import com.meltarix.portal.ui.appwidget.WidgetRefresher

/**
 * The default refresher is used unless a caller passes one in.
 */
class MailDatabaseModuleAdapter @JvmOverloads constructor(private val context: Context, private val widgetRefresher: WidgetRefresher = WidgetRefresher()) : DatabaseModuleAdapter {

    override fun notifyUri(uri: Uri) {
        widgetRefresher.sendWidgetsRefreshBroadcast(context, uri)
    }

    override fun sendHandledCrash(e: Exception, message: String) {
        HandledCrashCreator.submitHandledCrash(e, message)
    }
}
