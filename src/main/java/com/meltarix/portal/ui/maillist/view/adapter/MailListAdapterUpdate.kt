package com.meltarix.portal.ui.maillist.view.adapter

import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.portal.ui.maillist.data.MailListMailItem

/**
 * The overloads let Java callers omit the optional PCL message, which defaults to null.
 */
data class MailListAdapterUpdate @JvmOverloads constructor(
    val newListItems: List<MailListMailItem>,
    val folderUpdate: MailListAdapterFolderUpdate,
    var pclMessage: PCLMessage? = null
)
