/*
 * Converts between database rows and entities. toMailEntity and toFolderEntity read a Cursor's
 * current row by column name, and toContentValues turns a MailEntity into values for an insert or
 * update. Reading by name means any projection works, such as MailProvider's list or full
 * projection. The JvmName makes Java see these functions as static methods of EntityConverter, as
 * FolderDao's EntityConverter::toFolderEntity reference shows. The reader helpers at the end
 * handle every null and missing column.
 */
@file:JvmName("EntityConverter")

package com.meltarix.portal.android.database.converter

import android.content.ContentValues
import android.database.Cursor
import com.meltarix.portal.android.database.entities.FolderEntity
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.database.sql.FolderTable
import com.meltarix.portal.android.database.sql.MailTable

/**
 * Maps rows of the mail and folder tables to their entities and back. Columns missing from the
 * cursor read as null (or false, 0 for the non-null fields).
 */
fun toMailEntity(cursor: Cursor): MailEntity = MailEntity(
    id = cursor.longOrNull(MailTable.ID),
    uid = cursor.stringOrNull(MailTable.UID) ?: "",
    folderId = cursor.longOrNull(MailTable.FOLDER_ID),
    accountId = cursor.longOrNull(MailTable.ACCOUNT_ID),
    subject = cursor.stringOrNull(MailTable.SUBJECT),
    sender = cursor.stringOrNull(MailTable.SENDER),
    from = cursor.stringOrNull(MailTable.FROM),
    replyTo = cursor.stringOrNull(MailTable.REPLY_TO),
    to = cursor.stringOrNull(MailTable.TO),
    cc = cursor.stringOrNull(MailTable.CC),
    bcc = cursor.stringOrNull(MailTable.BCC),
    date = cursor.longOrNull(MailTable.DATE),
    internalDate = cursor.longOrNull(MailTable.INTERNAL_DATE) ?: 0L,
    priority = cursor.longOrNull(MailTable.PRIORITY)?.toInt(),
    dispositionNotificationRequested = cursor.isTrue(MailTable.DISPOSITION_NOTIFICATION_REQUESTED),
    dispositionNotificationExpected = cursor.isTrue(MailTable.DISPOSITION_NOTIFICATION_EXPECTED),
    dateDateFormatted = cursor.stringOrNull(MailTable.DATE_DATE_FORMATTED),
    dateTimeFormatted = cursor.stringOrNull(MailTable.DATE_TIME_FORMATTED),
    bodyUri = cursor.stringOrNull(MailTable.LOCAL_BODY_URI),
    signature = cursor.stringOrNull(MailTable.SIGNATURE),
    quotedBody = cursor.stringOrNull(MailTable.QUOTED_BODY),
    preview = cursor.stringOrNull(MailTable.PREVIEW),
    textBody = cursor.stringOrNull(MailTable.TEXT_BODY),
    hasAttachments = cursor.isTrue(MailTable.HAS_ATTACHMENTS),
    isUnread = cursor.isTrue(MailTable.UNREAD),
    isForwarded = cursor.isTrue(MailTable.FORWARDED),
    isAnswered = cursor.isTrue(MailTable.ANSWERED),
    isStarred = cursor.isTrue(MailTable.STARRED),
    syncStatus = cursor.longOrNull(MailTable.SYNC_STATUS)?.toInt(),
    isSynced = cursor.isTrue(MailTable.IS_SYNCED),
    isVisible = cursor.isTrue(MailTable.IS_VISIBLE),
    isHidden = cursor.longOrNull(MailTable.HIDDEN)?.toInt(),
    sealUri = cursor.stringOrNull(MailTable.SEAL_URI),
    trustedLogo = cursor.stringOrNull(MailTable.TRUSTED_LOGO),
    isTrusted = cursor.isTrue(MailTable.TRUSTED),
    trustedLogoId = cursor.stringOrNull(MailTable.TRUSTED_LOGO_ID),
    trustedCheckId = cursor.stringOrNull(MailTable.TRUSTED_CHECK_ID),
    shouldShowPictures = cursor.isTrue(MailTable.SHOW_PICTURES),
    bodyDownloaded = cursor.longOrNull(MailTable.BODY_DOWNLOADED)?.toInt(),
    mailBodyUri = cursor.stringOrNull(MailTable.BODY_URI),
    pgpType = cursor.stringOrNull(MailTable.PGP_TYPE),
    hasImages = cursor.isTrue(MailTable.HAS_IMAGES),
    hasHtmlDisplayPart = cursor.isTrue(MailTable.HAS_HTML_DISPLAY_PART),
    hasDisplayParts = cursor.isTrue(MailTable.HAS_DISPLAY_PARTS),
    mailType = cursor.stringOrNull(MailTable.TYPE),
    isShopping = cursor.isTrue(MailTable.IS_SHOPPING),
    isNewsletter = cursor.isTrue(MailTable.IS_NEWSLETTER),
    isOneClickNewsletterUnsubscription = cursor.isTrue(MailTable.IS_ONE_CLICK_NEWSLETTER_UNSUBSCRIPTION),
    newsletterUnsubscribeUri = cursor.stringOrNull(MailTable.NEWSLETTER_UNSUBSCRIBE_URI),
    isEnergyMail = cursor.isTrue(MailTable.IS_ENERGY),
    energyProviderClass = cursor.stringOrNull(MailTable.ENERGY_PROVIDER_CLASS)
)

/**
 * A null id is left out, so an insert lets the database choose it.
 */
fun toContentValues(mail: MailEntity): ContentValues = ContentValues().apply {
    mail.id?.let { put(MailTable.ID, it) }
    // Every other field is put even when null, and ContentValues keeps the null, so an update with
    // this mail overwrites each column and clears those whose field is null.
    put(MailTable.UID, mail.uid)
    put(MailTable.FOLDER_ID, mail.folderId)
    put(MailTable.ACCOUNT_ID, mail.accountId)
    put(MailTable.SUBJECT, mail.subject)
    put(MailTable.SENDER, mail.sender)
    put(MailTable.FROM, mail.from)
    put(MailTable.REPLY_TO, mail.replyTo)
    put(MailTable.TO, mail.to)
    put(MailTable.CC, mail.cc)
    put(MailTable.BCC, mail.bcc)
    put(MailTable.DATE, mail.date)
    // A row whose internal date was NULL reads back as 0 and is written back as 0, not NULL.
    put(MailTable.INTERNAL_DATE, mail.internalDate)
    put(MailTable.PRIORITY, mail.priority)
    // Booleans go in as Boolean values, which SQLite stores as 1 or 0, and 1 is the only value
    // isTrue reads as true.
    put(MailTable.DISPOSITION_NOTIFICATION_REQUESTED, mail.dispositionNotificationRequested)
    put(MailTable.DISPOSITION_NOTIFICATION_EXPECTED, mail.dispositionNotificationExpected)
    put(MailTable.DATE_DATE_FORMATTED, mail.dateDateFormatted)
    put(MailTable.DATE_TIME_FORMATTED, mail.dateTimeFormatted)
    // The names cross: bodyUri goes to LOCAL_BODY_URI, while mailBodyUri goes to BODY_URI further
    // down, and both must pair as they do in toMailEntity.
    put(MailTable.LOCAL_BODY_URI, mail.bodyUri)
    put(MailTable.SIGNATURE, mail.signature)
    put(MailTable.QUOTED_BODY, mail.quotedBody)
    put(MailTable.PREVIEW, mail.preview)
    put(MailTable.TEXT_BODY, mail.textBody)
    put(MailTable.HAS_ATTACHMENTS, mail.hasAttachments)
    put(MailTable.UNREAD, mail.isUnread)
    put(MailTable.FORWARDED, mail.isForwarded)
    put(MailTable.ANSWERED, mail.isAnswered)
    put(MailTable.STARRED, mail.isStarred)
    // Nullable Ints such as syncStatus and priority are stored as NULL when absent, matching the
    // null that longOrNull gives on read.
    put(MailTable.SYNC_STATUS, mail.syncStatus)
    put(MailTable.IS_SYNCED, mail.isSynced)
    put(MailTable.IS_VISIBLE, mail.isVisible)
    // isHidden is an Int, so any stored number round-trips: a HIDDEN of 2 stays 2, where isTrue
    // would have read it as false.
    put(MailTable.HIDDEN, mail.isHidden)
    put(MailTable.SEAL_URI, mail.sealUri)
    put(MailTable.TRUSTED_LOGO, mail.trustedLogo)
    put(MailTable.TRUSTED, mail.isTrusted)
    put(MailTable.TRUSTED_LOGO_ID, mail.trustedLogoId)
    put(MailTable.TRUSTED_CHECK_ID, mail.trustedCheckId)
    put(MailTable.SHOW_PICTURES, mail.shouldShowPictures)
    // bodyDownloaded is also a number, read and written as it is.
    put(MailTable.BODY_DOWNLOADED, mail.bodyDownloaded)
    put(MailTable.BODY_URI, mail.mailBodyUri)
    put(MailTable.PGP_TYPE, mail.pgpType)
    put(MailTable.HAS_IMAGES, mail.hasImages)
    put(MailTable.HAS_HTML_DISPLAY_PART, mail.hasHtmlDisplayPart)
    put(MailTable.HAS_DISPLAY_PARTS, mail.hasDisplayParts)
    // mailType pairs with the TYPE column.
    put(MailTable.TYPE, mail.mailType)
    put(MailTable.IS_SHOPPING, mail.isShopping)
    put(MailTable.IS_NEWSLETTER, mail.isNewsletter)
    // Both newsletter flags and the unsubscribe URI are put on every call, so an update sets all
    // three together.
    put(MailTable.IS_ONE_CLICK_NEWSLETTER_UNSUBSCRIPTION, mail.isOneClickNewsletterUnsubscription)
    put(MailTable.NEWSLETTER_UNSUBSCRIBE_URI, mail.newsletterUnsubscribeUri)
    put(MailTable.IS_ENERGY, mail.isEnergyMail)
    put(MailTable.ENERGY_PROVIDER_CLASS, mail.energyProviderClass)
}

/**
 * Unlike mails, a folder's id, account id and text fields default to 0 or "", and its two flags
 * are nullable: 1 reads as true, any other number as false, and NULL or a missing column as null.
 */
fun toFolderEntity(cursor: Cursor): FolderEntity = FolderEntity(
    id = cursor.longOrNull(FolderTable.ID) ?: 0L,
    uid = cursor.stringOrNull(FolderTable.UID) ?: "",
    accountId = cursor.longOrNull(FolderTable.ACCOUNT_ID) ?: 0L,
    name = cursor.stringOrNull(FolderTable.NAME) ?: "",
    path = cursor.stringOrNull(FolderTable.PATH) ?: "",
    unreadCount = cursor.longOrNull(FolderTable.UNREAD_COUNT),
    starredCount = cursor.longOrNull(FolderTable.STARRED_COUNT),
    messageCount = cursor.longOrNull(FolderTable.MESSAGE_COUNT),
    type = cursor.longOrNull(FolderTable.TYPE)?.toInt(),
    isSyncEnabled = cursor.longOrNull(FolderTable.IS_SYNC_ENABLED)?.let { it == 1L },
    parentFolderId = cursor.longOrNull(FolderTable.PARENT_FOLDER_ID),
    lastSynced = cursor.longOrNull(FolderTable.LAST_SYNCED),
    depth = cursor.longOrNull(FolderTable.DEPTH),
    currentlyRefreshing = cursor.longOrNull(FolderTable.CURRENTLY_REFRESHING)?.let { it == 1L },
    sortingPath = cursor.stringOrNull(FolderTable.SORTING_PATH) ?: "",
    etag = cursor.stringOrNull(FolderTable.E_TAG),
    expireDays = cursor.longOrNull(FolderTable.EXPIRE_DAYS)?.toInt()
)

/**
 * getColumnIndex returns -1 for a column the cursor lacks, and that is checked before isNull,
 * which needs a valid index.
 */
private fun Cursor.stringOrNull(column: String): String? {
    val index = getColumnIndex(column)
    return if (index < 0 || isNull(index)) null else getString(index)
}

/**
 * Same checks as stringOrNull; getLong reads the column as a 64-bit integer.
 */
private fun Cursor.longOrNull(column: String): Long? {
    val index = getColumnIndex(column)
    return if (index < 0 || isNull(index)) null else getLong(index)
}

/**
 * Only exactly 1 is true; 0, 2, NULL and a missing column all give false.
 */
private fun Cursor.isTrue(column: String): Boolean = longOrNull(column) == 1L
