/*
 * Hooks the database module calls on its host; MailProvider forwards each URI it notifies through
 * the content resolver to notifyUri.
 */
package com.meltarix.portal.android.database

import android.net.Uri

/**
 * What the database module needs from the app that hosts it.
 */
interface DatabaseModuleAdapter {

    /**
     * Called for every URI whose data changed.
     */
    fun notifyUri(uri: Uri)

    fun sendHandledCrash(e: Exception, message: String)
}
