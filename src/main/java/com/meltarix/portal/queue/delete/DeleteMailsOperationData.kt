package com.meltarix.portal.queue.delete

import com.meltarix.portal.queue.OperationData

/**
 * Deletes the mails (row ids) of one folder: they move to the trash folder (destinationFolderId),
 * or are deleted for good when skipMoveToTrash is set or they already are in the trash.
 */
data class DeleteMailsOperationData(
    override val sourceFolderId: Long,
    override val destinationFolderId: Long,
    val accountId: Long,
    val mailIds: List<Long>,
    val skipMoveToTrash: Boolean
) : OperationData
