/*
 * OperationQueue branches on these three subclasses; a RETRY that runs out of retries becomes a
 * FAILED with the same message and exception.
 */
package com.meltarix.portal.queue

/**
 * Outcome of one run of an operation. RETRY keeps the operation queued; with
 * scheduleForInternet it waits for the network to come back.
 */
sealed class OperationResult(val message: String, val exception: Exception?) {

    /**
     * A success never carries an exception.
     */
    class SUCCESS(message: String = "") : OperationResult(message, null)

    class FAILED(message: String, exception: Exception? = null) : OperationResult(message, exception)

    class RETRY(message: String, exception: Exception?, val scheduleForInternet: Boolean) :
        OperationResult(message, exception)

    override fun toString(): String = "${javaClass.simpleName}($message)"
}
