package com.meltarix.portal.queue.draftupload

import com.meltarix.portal.queue.OperationData

/**
 * The draft (mail id) to upload; sourceFolderId is the drafts folder.
 */
data class UploadDraftOperationData(
    override val sourceFolderId: Long,
    val accountId: Long,
    val mailId: Long
) : OperationData
