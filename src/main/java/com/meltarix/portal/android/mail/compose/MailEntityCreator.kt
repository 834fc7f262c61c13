/*
 * Turns a composed mail into a MailEntity row for an outbox folder. createMailEntity stores the
 * HTML body through MailBodyPersister, then fills the row from the representation, with addresses
 * normalised by AddressParser and both timestamps taken from one TimeProvider reading. Subclasses
 * decide only how the typed text becomes HTML, through toHtml.
 */
package com.meltarix.portal.android.mail.compose

import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.helper.AddressParser
import com.meltarix.portal.android.mail.compose.helper.MailBodyPersister
import com.meltarix.portal.android.mail.compose.helper.TimeProvider

/**
 * Builds the mail row of a written mail for the outbox; the two account kinds differ in how the
 * text becomes HTML.
 */
abstract class MailEntityCreator(
    private val addressParser: AddressParser,
    private val mailBodyPersister: MailBodyPersister,
    private val timeProvider: TimeProvider
) {

    protected abstract fun toHtml(text: String): String

    fun createMailEntity(representation: ComposeMailRepresentation, folderId: Long): MailEntity {
        val now = timeProvider.getCurrentTimeMillis()
        // The body is persisted first because the row's uid and bodyUri both come from the
        // returned URI.
        val bodyUri = mailBodyPersister.persist(toHtml(representation.body))
        val from = representation.fromIdentity.identity
        return MailEntity(
            id = null,
            uid = "K9LOCAL:" + bodyUri.lastPathSegment,
            folderId = folderId,
            accountId = representation.accountId,
            subject = representation.subject,
            sender = from,
            from = from,
            replyTo = null,
            to = normalize(representation.toAddresses),
            cc = normalize(representation.carbonCopyAddresses),
            bcc = normalize(representation.blindCarbonCopyAddresses),
            date = now,
            internalDate = now,
            priority = when (representation.priorityCompose) {
                ComposeMailPriority.HIGH -> PRIORITY_HIGH
                ComposeMailPriority.LOW -> PRIORITY_LOW
                ComposeMailPriority.NORMAL -> PRIORITY_NORMAL
            },
            dispositionNotificationRequested = representation.sendDispositionConfirmation,
            dateDateFormatted = null,
            dateTimeFormatted = null,
            bodyUri = bodyUri.toString(),
            signature = representation.fromIdentity.signature.takeIf { it.isNotBlank() },
            quotedBody = null,
            preview = representation.body.take(PREVIEW_LENGTH),
            textBody = representation.body,
            syncStatus = 0,
            isVisible = true,
            isHidden = 0,
            bodyDownloaded = 1,
            mailBodyUri = null,
            pgpType = null,
            mailType = "email"
        )
    }

    private fun normalize(addresses: String): String =
        addressParser.parseUnencoded(addresses).mapNotNull { addressParser.parseToString(it) }.joinToString(", ")

    companion object {
        private const val PRIORITY_HIGH = 1
        private const val PRIORITY_NORMAL = 3
        private const val PRIORITY_LOW = 5
        private const val PREVIEW_LENGTH = 100
    }
}
