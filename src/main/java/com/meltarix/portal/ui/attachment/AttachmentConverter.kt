/*
 * Builds an Attachment from the current row of an attachment cursor, and Java callers reach these
 * functions as static methods of AttachmentConverter. createFromCursor reads every column by name,
 * then hands some raw values to three private helpers. One helper picks the attachment id, one
 * turns the stored local path into a Uri, and one settles the content type. The result carries
 * -333 as account id and -1 as action, so a caller that needs real values sets those var fields
 * afterwards.
 */
@file:JvmName("AttachmentConverter")

package com.meltarix.portal.ui.attachment

import android.database.Cursor
import android.net.Uri
import android.webkit.MimeTypeMap
import com.meltarix.portal.core.protocol.transfer.MimeUtility

private const val CONTENT_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream"
private const val CONTENT_TYPE_GENERIC = "*/*"

fun createFromCursor(attachmentCursor: Cursor): Attachment {

    val id = attachmentCursor.getLong(attachmentCursor.getColumnIndex("_id"))
    val name = attachmentCursor.getString(attachmentCursor.getColumnIndex("name"))
    val attachmentUri = attachmentCursor.getString(attachmentCursor.getColumnIndex("attachment_uri"))
    val temporaryUriFactoryUri = attachmentCursor.getString(attachmentCursor.getColumnIndex("temporary_attachment_uri"))
    val size = attachmentCursor.getLong(attachmentCursor.getColumnIndex("size"))
    val status = attachmentCursor.getInt(attachmentCursor.getColumnIndex("status"))
    val attachmentLocalPathUri = getLocalPathUri(attachmentCursor.getString(
            attachmentCursor.getColumnIndex("local_path_uri")))

    // A null content_type becomes application/octet-stream first, so getContentType always
    // receives a non-null type and falls back to guessing from the name.
    val contentType = getContentType(
            attachmentCursor.getString(attachmentCursor.getColumnIndex("content_type")) ?: CONTENT_TYPE_APPLICATION_OCTET_STREAM,
            attachmentCursor.getString(attachmentCursor.getColumnIndex("name")))

    val attachmentId = getAttachmentIdFromCursor(attachmentCursor)
    val mailId = attachmentCursor.getLong(attachmentCursor.getColumnIndex("mail_id"))
    val androidStore = attachmentCursor.getString(attachmentCursor.getColumnIndex("android_store_data"))
    val cid = attachmentCursor.getString(attachmentCursor.getColumnIndex("content_id"))
    // Any positive column value counts as inline, and zero or a negative value does not.
    val inline = attachmentCursor.getInt(attachmentCursor.getColumnIndex("inline")) > 0
    return Attachment(id,
            name,
            attachmentUri,
            temporaryUriFactoryUri,
            attachmentLocalPathUri,
            size,
            attachmentId,
            -333, //invalid account id
            status,
            -1,
            androidStore,
            mailId,
            contentType,
            cid,
            inline)
}

/**
 * Uses the row _id only when attachment_id is negative. For example, attachment_id -1 on row 42
 * returns 42, while attachment_id 0 stays 0.
 */
private fun getAttachmentIdFromCursor(attachmentCursor: Cursor): Long {
    var attachmentId = attachmentCursor.getLong(attachmentCursor.getColumnIndex("attachment_id"))
    if (attachmentId < 0) {
        attachmentId = attachmentCursor.getLong(attachmentCursor.getColumnIndex("_id")) //fall back to the row id
    }
    return attachmentId
}

private fun getLocalPathUri(localPathUriString: String?): Uri? {
    return if (localPathUriString != null) {
        Uri.parse(localPathUriString)
    } else null
}

private fun getContentType(contentTypeString: String, name: String): String {
    var contentType = contentTypeString
    if ((contentType.startsWith(CONTENT_TYPE_APPLICATION_OCTET_STREAM) || !MimeTypeMap.getSingleton().hasMimeType(contentType))) {
        contentType = MimeUtility.getMimeTypeByExtension(name)
        if (CONTENT_TYPE_APPLICATION_OCTET_STREAM == contentType) {
            contentType = CONTENT_TYPE_GENERIC
        }
    }
    return contentType
}
