/*
 * Base of every queued operation: the queue calls preQueueStep once when queuing, onExecute on
 * each run, and onError only with a FAILED result; toString feeds the queue's log lines.
 */
package com.meltarix.portal.queue

/**
 * A user action on mails or folders that the queue runs against the server. preQueueStep makes
 * the local change at once, onExecute calls the server, onError reverts the local change and tells
 * the user when the operation failed for good.
 */
abstract class Operation<D : OperationData>(val data: D) {

    abstract val type: OperationType

    abstract fun preQueueStep()

    abstract fun onExecute(): OperationResult

    abstract fun onError(operationResult: OperationResult)

    override fun toString(): String = "$type $data"
}
