package com.meltarix.portal.ui.maildetails.viewitem

import android.net.Uri
import com.meltarix.portal.android.lib.util.Optional

/**
 * Represents the formatted data of a mail shown within a Mail view.
 *
 * Fields that may be absent are wrapped in [Optional].
 */
data class MailViewItem(
    val from: String,
    val sender: String,
    val replyTo: Optional<String>,
    val cc: Optional<String>,
    val bcc: Optional<String>,
    val to: Optional<String>,
    val subject: String,
    val formattedDate: String,
    val hasAttachment: Boolean,
    val attachmentCount: Int,
    val mailId: Long,
    val folderId: Long,
    val accountId: Long,
    val mailUid: String,
    val isTrusted: Boolean,
    val bodyDownloadedState: Int,
    val isBodyDownloaded: Boolean,
    val hasImages: Boolean,
    val isUnread: Boolean,
    val isStarred: Boolean,
    val isEncrypted: Boolean,
    val trustedSealUrl: Optional<String>,
    val trustedBrandUrl: Optional<String>,
    val priorityIcon: Optional<Int>,
    val isDispositionNotificationExpected: Boolean,
    var successFullyDecrypted: Boolean,
    val contactPictureUri: Optional<Uri>,
    val contactColor: Int,
    val smartInboxMailType: SmartInboxMailType,
    val energyProviderClass: String?,
    val isNewsletter: Boolean,
    val newsletterUnsubscribeUri: String?,
    val isOneClickUnsubscribeNewsletter: Boolean
)
