package com.meltarix.portal.android.remotelogger

/**
 * Exception to be used as the cause for [RemoteLoggerResult.Error]
 */
class RemoteLoggerException(message: String, cause: Throwable? = null) : Exception(message, cause)
