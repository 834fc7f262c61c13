/*
 * Walks the cause chain of a failure to tell network problems from other failures.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.commands.NoNetworkCommandException

import java.io.IOException

object OperationHelper {

    /**
     * True when the failure came from a missing or broken connection, so the operation should wait
     * until the device is online again.
     */
    @JvmStatic
    fun shouldScheduleForInternet(exception: Exception): Boolean {
        var cause: Throwable? = exception
        while (cause != null) {
            // A RequestException counts only when its inner exception is an IOException.
            if (cause is NoNetworkCommandException || cause is IOException ||
                (cause is RequestException && cause.innerException is IOException)) {
                return true
            }
            // A throwable that names itself as its cause would make the walk repeat forever, so
            // the walk ends there.
            cause = if (cause.cause === cause) null else cause.cause
        }
        return false
    }
}
