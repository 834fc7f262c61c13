/*
 * Either the Retrofit response of a completed send or the RemoteLoggerException that stopped it;
 * callers match on the two cases.
 */
package com.meltarix.portal.android.remotelogger

import retrofit2.Response

/**
 * Outcome of sending a document to RemoteLogger.
 */
sealed class RemoteLoggerResult {

    data class Success(val response: Response<RemoteLoggerResponse>) : RemoteLoggerResult()

    data class Error(val exception: RemoteLoggerException) : RemoteLoggerResult()
}
