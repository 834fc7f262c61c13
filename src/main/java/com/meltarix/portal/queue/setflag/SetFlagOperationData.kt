package com.meltarix.portal.queue.setflag

import com.meltarix.portal.core.Flag
import com.meltarix.portal.queue.OperationData

/**
 * Sets flag to newState on the mails (row ids) of one folder.
 */
data class SetFlagOperationData(
    override val sourceFolderId: Long,
    val accountId: Long,
    val mailIds: List<Long>,
    val flag: Flag,
    val newState: Boolean
) : OperationData
