package com.meltarix.portal.queue.refreshfolder

import com.meltarix.portal.queue.OperationData
import com.meltarix.portal.queue.OperationPriority

/**
 * The refresh folder operation will be executed with low priority,
 * to make sure it comes to the back of the batch queue
 */
data class RefreshFolderOperationData(
        override val sourceFolderId: Long,
        val accountId: Long
) : OperationData {
    /**
     * LAST priority puts this operation behind the other queued operations of the batch.
     */
    override val priority = OperationPriority.LAST
}
