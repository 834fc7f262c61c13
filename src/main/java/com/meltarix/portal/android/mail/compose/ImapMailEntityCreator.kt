/*
 * Supplies MailEntityCreator's HTML step for IMAP accounts: the typed text goes through
 * HtmlMailBuilder with a new WebUrlPattern each call, without the shouldLinkify(true) step of the
 * REST variant.
 */
package com.meltarix.portal.android.mail.compose

import com.meltarix.portal.android.mail.compose.helper.AddressParser
import com.meltarix.portal.android.mail.compose.helper.HtmlMailBuilder
import com.meltarix.portal.android.mail.compose.helper.MailBodyPersister
import com.meltarix.portal.android.mail.compose.helper.TimeProvider
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern

/**
 * Mails of IMAP accounts: the text as it was typed.
 */
class ImapMailEntityCreator(
    addressParser: AddressParser,
    mailBodyPersister: MailBodyPersister,
    timeProvider: TimeProvider
) : MailEntityCreator(addressParser, mailBodyPersister, timeProvider) {

    override fun toHtml(text: String): String = HtmlMailBuilder(WebUrlPattern()).setText(text).build()
}
