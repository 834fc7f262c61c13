package com.meltarix.portal.queue

/**
 * An operation could not be queued, e.g. because the intent lacks its data.
 */
class OperationQueueException(message: String) : Exception(message)
