/*
 * Joins the store, the dependency graph and the scheduler. Both public entry points first load
 * stored operations once, then post a loop that takes ready nodes, runs them, and by result either
 * removes them from store and graph or parks them. The store's record id is the node id.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.evernotejob.RetryCommandsScheduler
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.injection.modules.OperationsQueueModule
import com.meltarix.portal.queue.graph.OperationGraph
import com.meltarix.portal.queue.persistence.OperationStore
import com.meltarix.portal.trackingcrashes.CrashManager

import io.reactivex.Scheduler

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import timber.log.Timber

/**
 * Runs the queued operations on the queue's scheduler. An operation makes its local change when
 * it is queued, is stored until it ends, and runs when the operations it depends on have ended.
 * Without network, or when it asks for a retry, it waits until retryOperations is called (by the
 * retry job that the RetryCommandsScheduler plans); after MAX_RETRIES retries it fails.
 */
@Singleton
class OperationQueue @Inject constructor(
    private val graph: OperationGraph,
    private val store: OperationStore,
    @Named(OperationsQueueModule.OPERATION_QUEUE_NAMED_SCHEDULER) private val scheduler: Scheduler,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val retryCommandsScheduler: RetryCommandsScheduler,
    private val crashManager: CrashManager
) {

    @Volatile
    private var restored = false

    /**
     * Makes the operation's local change, stores it and starts it when it is ready. Must not be
     * called on the main thread.
     */
    fun addToQueue(operation: Operation<*>) {
        // Restoring first puts older stored operations ahead of the new one in the graph, so the
        // new operation waits for them on shared folders.
        restorePendingOperations()
        // The local change comes before saving: if preQueueStep throws, nothing is stored or
        // queued.
        operation.preQueueStep()
        val id = store.save(operation)
        graph.add(id, operation)
        Timber.d("Queued operation %s", operation)
        process()
    }

    /**
     * Starts the operations that wait for a retry, and those stored before the app was restarted.
     */
    fun retryOperations() {
        restorePendingOperations()
        graph.releaseWaiting()
        process()
    }

    /**
     * Synchronized together with the volatile flag, so concurrent callers load the store only once
     * per queue instance.
     */
    @Synchronized
    private fun restorePendingOperations() {
        if (!restored) {
            restored = true
            store.loadAll().forEach { (id, operation) -> graph.add(id, operation) }
        }
    }

    private fun process() {
        // Each call posts its own loop. Loops may overlap, but next() marks a node running, so no
        // node is taken twice.
        scheduler.scheduleDirect { runReadyOperations() }
    }

    private fun runReadyOperations() {
        while (true) {
            val node = graph.next() ?: return
            if (!connectivityManagerWrapper.isConnectedToInternet()) {
                Timber.d("No network, %s waits", node.operation)
                // next() skips parked nodes until releaseWaiting, so the loop still ends; a
                // missing network does not count as a retry.
                graph.park(node)
                retryCommandsScheduler.schedule()
                continue
            }
            handleResult(node, execute(node.operation))
        }
    }

    private fun execute(operation: Operation<*>): OperationResult = try {
        operation.onExecute()
    } catch (e: Exception) {
        crashManager.submitHandledCrash(e, "Operation $operation crashed")
        OperationResult.FAILED("Operation crashed", e)
    }

    private fun handleResult(node: OperationGraph.Node, result: OperationResult) {
        Timber.d("Operation %s ended with %s", node.operation, result)
        when (result) {
            is OperationResult.SUCCESS -> end(node)
            is OperationResult.FAILED -> {
                node.operation.onError(result)
                end(node)
            }
            is OperationResult.RETRY -> {
                // The count includes this retry: the first five RETRY results park the node, and
                // the sixth gives 6 > 5 and fails it with a FAILED built from the RETRY's message
                // and exception.
                if (store.increaseRetries(node.id) > MAX_RETRIES) {
                    node.operation.onError(OperationResult.FAILED(result.message, result.exception))
                    end(node)
                } else {
                    graph.park(node)
                    retryCommandsScheduler.schedule()
                }
            }
        }
    }

    private fun end(node: OperationGraph.Node) {
        // Removing the node from the graph frees later operations on the same folders for the next
        // call of next().
        store.remove(node.id)
        graph.remove(node)
    }

    companion object {
        const val MAX_RETRIES = 5
    }
}
