/*
 * Turns a PCL message into bindable teaser properties and forwards button clicks, notifying the
 * optional listener of closing before handing the message to the action delegate.
 */
package com.meltarix.android.pcl.ui

import android.view.View
import com.meltarix.android.pcl.model.PCLMessage

data class PCLTeaserViewModel(
        private val actionDelegate: PCLActionDelegate,
        private val pclMessage: PCLMessage,
        val settingsButtonColor: Int
) {
    val headlineText = pclMessage.headline
    val action = pclMessage.firstAction
    val actionText = pclMessage.firstActionText
    val imageUrl = pclMessage.imageUrl
    /**
     * Uses the message text only when the subtitle is null.
     */
    val text = pclMessage.subtitle ?: pclMessage.text
    val iconUrl = pclMessage.iconUrl
    /**
     * Both a first action and its label are required; otherwise the button is GONE.
     */
    val hasAction: Boolean get() = action != null && actionText != null
    val actionButtonVisibility: Int get() = if (hasAction) View.VISIBLE else View.GONE

    var pclActionCallbackListener: PCLActionCallback? = null

    fun onActionButtonClicked() {
        pclActionCallbackListener?.onPCLClosed()
        actionDelegate.executeFirstAction(pclMessage)
    }
    fun onCloseButtonClicked() {
        pclActionCallbackListener?.onPCLClosed()
        actionDelegate.executeClose(pclMessage)
    }
}
