/*
 * Identifies the account and the source folder for a folder-list fetch; it is queued with FIRST
 * priority.
 */
package com.meltarix.portal.queue.listfolders

import com.meltarix.portal.queue.OperationData
import com.meltarix.portal.queue.OperationPriority

data class ListFoldersOperationData(override val sourceFolderId: Long, val accountId: Long) : OperationData {
    override val priority = OperationPriority.FIRST
}
