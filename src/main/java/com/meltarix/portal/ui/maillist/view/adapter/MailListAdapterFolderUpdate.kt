package com.meltarix.portal.ui.maillist.view.adapter

/**
 * Carries a folder's id, type and expiry days to the adapter.
 */
data class MailListAdapterFolderUpdate(
    val folderId: Long,
    val folderType: Int,
    val folderExpiryDays: Int
)
