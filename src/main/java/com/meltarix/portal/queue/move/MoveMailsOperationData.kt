/*
 * Carries the folders, account and server mail uids for a mail move operation.
 */
package com.meltarix.portal.queue.move

import com.meltarix.portal.queue.OperationData

data class MoveMailsOperationData(
        override val sourceFolderId: Long,
        override val destinationFolderId: Long,
        val accountId: Long,
        val mailUids: List<String>
) : OperationData
