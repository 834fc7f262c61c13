/*
 * Turns one database cursor row into an immutable-looking mail-list entry, with a few mutable
 * fields for list display state. The companion factory reads every column by name, turns 0/1
 * integer flags into booleans and fills the constructor; the folder name, selection, contact and
 * expiry fields start at their defaults and are set afterwards. `id` and `isSelected` are passed
 * on to `MailListItem`, and `clone` gives a shallow copy.
 */
package com.meltarix.portal.ui.maillist.data

import android.database.Cursor
import android.net.Uri

import com.meltarix.portal.android.lib.util.Optional

/**
 * The constructor takes 32 properties, hence the lint suppression; because it is a data class,
 * `equals`/`hashCode` include the mutable vars such as `isSelected`, so changing them changes
 * equality.
 */
@Suppress("LongParameterList")
data class MailListMailItem(
    override val id: Long,
    val uid: String?,
    val folderId: Long,
    val accountId: Long,
    val subject: String?,
    val sender: String?,
    val from: String?,
    val replyTo: String?,
    val to: String?,
    val cc: String?,
    val bcc: String?,
    val internalDate: Long,
    val priority: Int,
    val preview: String?,
    val hasAttachments: Boolean,
    val isUnread: Boolean,
    val isForwarded: Boolean,
    val isAnswered: Boolean,
    val isStarred: Boolean,
    val isNewsletter: Boolean,
    val trustedLogoId: String?,
    val syncStatus: Int,
    val sealUri: String?,
    val trustedLogo: String?,
    val pgpType: String?,
    val mailType: String?,
    var mailFolderName: String? = "",
    var previewDownloaded: Int = 0,
    override var isSelected: Boolean = false,
    var contactUri: Optional<Uri> = Optional.empty(),
    var contactColor: Int = 0,
    var mailFolderExpiryDays: Int = 0
) : MailListItem(id, isSelected), Cloneable {

    // Shallow copy of all properties.
    public override fun clone(): MailListMailItem {
        // The cast narrows the parent's `clone` result; reference fields such as `contactUri` stay
        // shared with the original.
        return super.clone() as MailListMailItem
    }

    companion object {
        /**
         * Lets Java callers write `MailListMailItem.from(cursor)` without going through
         * `Companion`.
         */
        @JvmStatic
        fun from(cursor: Cursor): MailListMailItem {
            // Reads only the row the cursor currently points at and never moves it, so the caller
            // must position the cursor first.
            val id = cursor.getLong(cursor.getColumnIndex("_id"))
            val uid = cursor.getString(cursor.getColumnIndex("uid"))
            val folderId = cursor.getLong(cursor.getColumnIndex("folder_id"))
            val accountId = cursor.getLong(cursor.getColumnIndex("account_id"))
            val subject = cursor.getString(cursor.getColumnIndex("subject"))
            val sender = cursor.getString(cursor.getColumnIndex("sender"))
            // Several column names differ from the property names, such as `from_column`,
            // `reply_to_column` and `to_column`.
            val from = cursor.getString(cursor.getColumnIndex("from_column"))
            val replyTo = cursor.getString(cursor.getColumnIndex("reply_to_column"))
            val to = cursor.getString(cursor.getColumnIndex("to_column"))
            val cc = cursor.getString(cursor.getColumnIndex("cc"))
            val bcc = cursor.getString(cursor.getColumnIndex("bcc"))
            val internalDate = cursor.getLong(cursor.getColumnIndex("internal_date"))
            val priority = cursor.getInt(cursor.getColumnIndex("priority"))
            val preview = cursor.getString(cursor.getColumnIndex("preview"))
            // Only the value 1 counts as true: 1 gives true, while 0 or 2 give false.
            val hasAttachments = cursor.getInt(cursor.getColumnIndex("has_attachments")) == 1
            val isUnread = cursor.getInt(cursor.getColumnIndex("unread")) == 1
            val isForwarded = cursor.getInt(cursor.getColumnIndex("forwarded")) == 1
            val isAnswered = cursor.getInt(cursor.getColumnIndex("answered")) == 1
            val isStarred = cursor.getInt(cursor.getColumnIndex("starred")) == 1
            val isNewsletter = cursor.getInt(cursor.getColumnIndex("is_newsletter")) == 1
            val syncStatus = cursor.getInt(cursor.getColumnIndex("sync_status"))
            val trustedLogoId = cursor.getString(cursor.getColumnIndex("trusted_logo_id"))
            val sealUri = cursor.getString(cursor.getColumnIndex("seal_uri"))
            val trustedLogo = cursor.getString(cursor.getColumnIndex("trusted_logo"))
            val pgpType = cursor.getString(cursor.getColumnIndex("pgpType"))
            val mailType = cursor.getString(cursor.getColumnIndex("mail_type"))
            val previewDownloaded = cursor.getInt(cursor.getColumnIndex("preview_downloaded"))
            // `previewDownloaded` must be named because positional arguments end at `mailType`,
            // leaving `mailFolderName` at "", `isSelected` false, `contactUri` empty, and colour
            // and expiry at 0.
            return MailListMailItem(
                id, uid, folderId, accountId, subject, sender, from, replyTo, to, cc, bcc, internalDate, priority,
                preview, hasAttachments, isUnread, isForwarded, isAnswered, isStarred, isNewsletter, trustedLogoId,
                syncStatus, sealUri, trustedLogo, pgpType, mailType, previewDownloaded = previewDownloaded
            )
        }
    }
}
