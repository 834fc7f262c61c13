/*
 * Works out display values once, at construction, from a message and the colours passed in. Button
 * and badge visibility depend on whether the action text is empty or the badge flag is set. Button
 * and title colours are picked by the highlight and important flags. Click handlers call the
 * optional close callback first and then the delegate's matching action.
 */
package com.meltarix.android.pcl.ui

import android.view.View.GONE
import android.view.View.VISIBLE
import com.meltarix.android.pcl.model.PCLMessage

class PCLItemViewModel(
    private val actionDelegate: PCLActionDelegate,
    private val pclMessage: PCLMessage,
    private val pclActionCallbackListener: PCLActionCallback?,
    normalButtonTextColor: Int,
    buttonHighlightTextColor: Int,
    titleTextColor: Int,
    importantTitleTextColor: Int
) {
    val titleText = pclMessage.headline
    val textText = pclMessage.text
    val imageUrl = pclMessage.imageUrl
    val leftButtonText = pclMessage.firstActionText
    val rightButtonText = pclMessage.secondActionText
    /**
     * A null or empty action text gives GONE, which removes the button from the layout.
     */
    val leftButtonVisibility = if (pclMessage.firstActionText.isNullOrEmpty()) GONE else VISIBLE
    val rightButtonVisibility = if (pclMessage.secondActionText.isNullOrEmpty()) GONE else VISIBLE
    val newBadgeVisibility = if (pclMessage.isShowNewBadge.not()) GONE else VISIBLE
    val leftButtonTextColor = if (pclMessage.isFirstActionHighlight) buttonHighlightTextColor else normalButtonTextColor
    val rightButtonTextColor = if (pclMessage.isSecondActionHighlight) buttonHighlightTextColor else normalButtonTextColor
    val titleTextColor = if (pclMessage.isImportant) importantTitleTextColor else titleTextColor

    /**
     * Builds a view model with no callback, so a click only runs the delegate action.
     */
    constructor(
        actionDelegate: PCLActionDelegate,
        pclMessage: PCLMessage,
        normalButtonTextColor: Int,
        buttonHighlightTextColor: Int,
        titleTextColor: Int,
        importantTitleTextColor: Int
    ) : this(actionDelegate, pclMessage, null, normalButtonTextColor, buttonHighlightTextColor, titleTextColor, importantTitleTextColor)

    /**
     * The callback runs before the action, so with the default callback the row is already hidden
     * when the action runs.
     */
    fun onLeftButtonClicked() {
        pclActionCallbackListener?.onPCLClosed()
        actionDelegate.executeFirstAction(pclMessage)
    }

    fun onRightButtonClicked() {
        pclActionCallbackListener?.onPCLClosed()
        actionDelegate.executeSecondAction(pclMessage)
    }
}
