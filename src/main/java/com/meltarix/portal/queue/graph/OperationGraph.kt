/*
 * Keeps the nodes in a list in queue order and works out readiness by scanning that list on every
 * next(), with no stored edges. Each node's running and waiting flags are set through next, park,
 * releaseWaiting and remove. All public methods synchronize on the graph.
 */
package com.meltarix.portal.queue.graph

import com.meltarix.portal.queue.Operation
import com.meltarix.portal.queue.OperationPriority

import javax.inject.Inject

/**
 * The queued operations and their order. An operation depends on every earlier queued operation
 * that touches one of its folders, so operations on one folder run in the order they were queued,
 * while operations on other folders may run beside them. Among ready operations FIRST ones go
 * before NORMAL and LAST ones.
 */
class OperationGraph @Inject constructor() {

    class Node(val id: Long, val operation: Operation<*>) {
        internal var running = false
        internal var waiting = false

        /**
         * Computed on every access; a one-folder operation yields a single id, and two operations
         * conflict when they share any id.
         */
        internal val folders: Set<Long>
            get() = setOf(operation.data.sourceFolderId, operation.data.destinationFolderId)
    }

    private val nodes = mutableListOf<Node>()

    @Synchronized
    fun add(id: Long, operation: Operation<*>) {
        // An id that is already present is ignored, so restoring never adds an operation twice.
        if (nodes.none { it.id == id }) {
            nodes.add(Node(id, operation))
        }
    }

    @Synchronized
    fun contains(id: Long): Boolean = nodes.any { it.id == id }

    @Synchronized
    fun size(): Int = nodes.size

    /**
     * Takes the next operation that may run now and marks it running, or returns null.
     */
    @Synchronized
    fun next(): Node? {
        // Example: A (NORMAL, folder 3) was queued before B (FIRST, folder 3). While neither runs,
        // B may pass A and A is not held back, so both are ready. If A runs or waits, B waits for
        // it; if B runs or waits, the check on later nodes holds A back.
        val ready = nodes.withIndex().filter { (index, node) ->
            !node.running && !node.waiting && nodes.subList(0, index).none { earlier ->
                earlier.folders.intersect(node.folders).isNotEmpty() &&
                    (earlier.running || earlier.waiting || !jumpsAhead(node, earlier))
            } && nodes.subList(index + 1, nodes.size).none { later ->
                later.folders.intersect(node.folders).isNotEmpty() &&
                    (later.running || later.waiting) && jumpsAhead(later, node)
            }
        }.map { it.value }
        // minByOrNull keeps the first of equal priorities, so ties run in queue order.
        val node = ready.minByOrNull { it.operation.data.priority.ordinal } ?: return null
        node.running = true
        return node
    }

    private fun jumpsAhead(node: Node, earlier: Node): Boolean =
        node.operation.data.priority == OperationPriority.FIRST &&
            earlier.operation.data.priority != OperationPriority.FIRST

    /**
     * The operation ended; the ones that depended on it may run.
     */
    @Synchronized
    fun remove(node: Node) {
        nodes.remove(node)
    }

    /**
     * The operation waits for a retry; it keeps its place, so later operations on its folders wait
     * too.
     */
    @Synchronized
    fun park(node: Node) {
        node.running = false
        node.waiting = true
    }

    /**
     * Makes every waiting operation ready again.
     */
    @Synchronized
    fun releaseWaiting() {
        nodes.forEach { it.waiting = false }
    }
}
