/*
 * Carries the account, folder type and source folder id that EmptyFolderOperation reads.
 */
package com.meltarix.portal.queue.emptyfolder

import com.meltarix.portal.queue.OperationData

data class EmptyFolderOperationData(
    val accountId: Long,
    val folderType: Int,
    override val sourceFolderId: Long
) : OperationData
