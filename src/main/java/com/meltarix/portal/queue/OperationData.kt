/*
 * The destination defaults to the source, so a one-folder operation gives the graph a single
 * folder, and the priority defaults to NORMAL.
 */
package com.meltarix.portal.queue

/**
 * Input of a queued operation. The folder ids tell the queue which operations touch the same
 * folders and must run one after the other; the priority orders operations that are ready.
 */
interface OperationData {
    val sourceFolderId: Long

    val destinationFolderId: Long
        get() = sourceFolderId

    val priority: OperationPriority
        get() = OperationPriority.NORMAL
}
