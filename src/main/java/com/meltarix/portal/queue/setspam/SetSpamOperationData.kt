package com.meltarix.portal.queue.setspam

import com.meltarix.portal.queue.OperationData

/**
 * Marks the mails (uids) of one folder as spam, or as no spam when isSpam is false;
 * destinationFolderId is the spam folder.
 */
data class SetSpamOperationData(
    override val sourceFolderId: Long,
    override val destinationFolderId: Long,
    val accountId: Long,
    val mailUids: Array<String>,
    val isSpam: Boolean
) : OperationData
