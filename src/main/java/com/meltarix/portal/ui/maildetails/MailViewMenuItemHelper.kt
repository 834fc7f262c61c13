/*
 * Works out, once in its constructor, which mail view menu items are visible, from the folder type
 * and the mail's flags. The results are read-only properties. The lock item depends on the
 * injected PinLockManager, so injection must finish before it is read. A mail flagged mailIsNma
 * hides every item except the lock item.
 */
package com.meltarix.portal.ui.maildetails

import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.pinlock.PinLockManager

import javax.inject.Inject

internal class MailViewMenuItemHelper(
    currentMailFolderType: Int,
    mailIsNma: Boolean,
    isMoveCapable: Boolean,
    spamFolderAvailable: Boolean,
    mailIsEncrypted: Boolean
) {
    @Inject
    internal lateinit var pinLockManager: PinLockManager

    private val mailInSpamFolder: Boolean
    private val mailInOutbox: Boolean
    private val mailInUnknownFolder: Boolean
    private val isFolderSpamCapable: Boolean

    val isLockAppItemVisible: Boolean
    val isReplyItemVisible: Boolean
    val isReplyAllItemVisible: Boolean
    val isForwardItemVisible: Boolean
    val isMarkAsUnreadVisible: Boolean
    val isMoveItemVisible: Boolean
    val isSpamItemVisible: Boolean
    val isNoSpamItemVisible: Boolean
    val isPrintMailItemVisible: Boolean

    init {
        ComponentProvider.getApplicationComponent().inject(this)

        // Folder types are compared as raw integers.
        mailInSpamFolder = currentMailFolderType == 5
        mailInOutbox = currentMailFolderType == 4
        mailInUnknownFolder = currentMailFolderType == 6
        // Moving to spam is offered only from folders that allow moves and are neither the outbox
        // nor spam itself.
        isFolderSpamCapable = isMoveCapable && !mailInOutbox && !mailInSpamFolder

        isLockAppItemVisible = pinLockManager.isLockingEnabled()

        isReplyItemVisible = !mailIsNma && !mailInSpamFolder
        isReplyAllItemVisible = isReplyItemVisible
        isForwardItemVisible = !mailIsNma
        isMarkAsUnreadVisible = !mailIsNma && !mailInOutbox
        isMoveItemVisible = !mailIsNma && !mailInOutbox && isMoveCapable
        isSpamItemVisible = !mailIsNma && isFolderSpamCapable && spamFolderAvailable
        // The not-spam action appears only for mails already in the spam folder or an unknown
        // folder, and only when moving is possible.
        isNoSpamItemVisible = !mailIsNma && isMoveCapable && (mailInUnknownFolder || mailInSpamFolder)
        isPrintMailItemVisible = !mailIsNma && !mailInOutbox && !mailIsEncrypted
    }
}
