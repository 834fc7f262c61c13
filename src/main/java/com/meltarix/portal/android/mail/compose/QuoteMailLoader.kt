/*
 * Builds the quote block for a reply or forward. It reads the quoted mail, has the plugin download
 * the body if none is stored, and wraps a localised date-and-sender header plus the body in a
 * blockquote. The result is an InsertableHtmlContent, so the user's text can later be placed
 * around it.
 */
package com.meltarix.portal.android.mail.compose

import android.net.Uri
import android.text.TextUtils
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.helper.DateTimeFormatter
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent
import com.meltarix.portal.android.mail.compose.helper.StringProvider
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern
import io.reactivex.Single
import java.io.File

/**
 * The mail that is replied to or forwarded, as the quote below the new text: "On date, sender
 * wrote:" and its body (downloaded first if it is not on the device).
 */
class QuoteMailLoader(
    private val mailDao: MailDao,
    private val composeModulePlugin: ComposeModule.ComposeModulePlugin,
    private val webUrlPattern: WebUrlPattern,
    private val stringProvider: StringProvider,
    private val dateTimeFormatter: DateTimeFormatter
) {

    fun loadMail(mailId: Long): Single<QuotedMail> =
        Single.fromCallable {
            var mail = mailDao.getMail(mailId) ?: throw IllegalArgumentException("No mail $mailId")
            // The download runs only when no body is readable locally. blockingFirst waits for the
            // plugin's first answer and treats an empty stream as false; on true, the mail is read
            // again.
            if (readBody(mail) == null && composeModulePlugin.downloadBody(mailId).blockingFirst(false)) {
                // If the reread finds nothing, the earlier row is kept.
                mail = mailDao.getMail(mailId) ?: mail
            }
            // The quote date falls back to the internal date.
            val date = mail.date ?: mail.internalDate
            val header = String.format(
                stringProvider.getString(R.string.compose_quote_header),
                dateTimeFormatter.formatToDate(date) + " " + dateTimeFormatter.formatToTime(date),
                mail.from ?: ""
            )
            // Only the header is escaped; the body goes in as is because readBody already returns
            // HTML.
            val quote = "<br><div>${TextUtils.htmlEncode(header)}</div><blockquote>${readBody(mail) ?: ""}</blockquote>"
            QuotedMail(mailId, InsertableHtmlContent(quote))
        }

    private fun readBody(mail: MailEntity): String? {
        val bodyUri = mail.bodyUri
        // Only file: URIs of existing files are read; anything else falls back to the plain text
        // body.
        if (bodyUri != null && bodyUri.startsWith("file:")) {
            val file = File(Uri.parse(bodyUri).path ?: return null)
            if (file.exists()) {
                return file.readText()
            }
        }
        // Plain text is escaped before linkifying, otherwise the new anchor tags would be escaped
        // too; newlines become line breaks so lines stay apart.
        return mail.textBody?.let { linkify(TextUtils.htmlEncode(it)).replace("\n", "<br>") }
    }

    private fun linkify(text: String): String =
        webUrlPattern.getWebUrlMatcher().matcher(text).replaceAll("<a href=\"$0\">$0</a>")
}
