/*
 * Holds one mail message as a flat, mutable record. It carries identifiers tying it to a folder
 * and account, header strings, timestamps, body locations and text, status flags, trust details,
 * content hints, and newsletter, shopping and energy classifications.
 */
package com.meltarix.portal.android.database.entities

/**
 * As a data class, equality, hashCode, toString and copy cover every constructor property, so two
 * records differ if any flag or formatted string differs. Parameters without defaults, nullable
 * ones included, must be passed explicitly. Flags default to false, internalDate defaults to 0L,
 * and the seal, trust, unsubscribe and energy-provider strings default to null.
 */
data class MailEntity(
    var id: Long?,
    var uid: String,
    var folderId: Long?,
    var accountId: Long?,

    var subject: String?,
    var sender: String?,
    var from: String?,
    var replyTo: String?,
    var to: String?,
    var cc: String?,
    var bcc: String?,
    var date: Long?,
    var internalDate: Long = 0L,
    var priority: Int?,
    var dispositionNotificationRequested: Boolean = false,
    var dispositionNotificationExpected: Boolean = false,
    var dateDateFormatted: String?,
    var dateTimeFormatted: String?,

    var bodyUri: String?,
    var signature: String?,
    var quotedBody: String?,
    var preview: String?,
    var textBody: String?,

    var hasAttachments: Boolean = false,
    var isUnread: Boolean = false,
    var isForwarded: Boolean = false,
    var isAnswered: Boolean = false,
    var isStarred: Boolean = false,
    var syncStatus: Int?,
    var isSynced: Boolean = false,
    var isVisible: Boolean = false,
    var isHidden: Int?,

    var sealUri: String? = null,
    var trustedLogo: String? = null,
    var isTrusted: Boolean = false,
    var trustedLogoId: String? = null,
    var trustedCheckId: String? = null,
    var shouldShowPictures: Boolean = false,

    var bodyDownloaded: Int?,
    var mailBodyUri: String?,
    var pgpType: String?,

    var hasImages: Boolean = false,
    var hasHtmlDisplayPart: Boolean = false,
    var hasDisplayParts: Boolean = false,
    var mailType: String?,

    var isShopping: Boolean = false,
    var isNewsletter: Boolean = false,
    var isOneClickNewsletterUnsubscription: Boolean = false,
    var newsletterUnsubscribeUri: String? = null,

    var isEnergyMail: Boolean = false,
    var energyProviderClass: String? = null
)
