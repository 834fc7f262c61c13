/*
 * Wraps a PCLMessage as a mail list entry whose equality depends only on the message id.
 */
package com.meltarix.portal.ui.maillist.data

import com.meltarix.android.pcl.model.PCLMessage

class MailListPCLItem(val pclMessage: PCLMessage) : MailListItem(-22L, false) {
    override fun equals(other: Any?): Boolean {
        return other is MailListPCLItem && pclMessage.id == other.pclMessage.id
    }

    override fun hashCode(): Int {
        return pclMessage.hashCode()
    }
}
