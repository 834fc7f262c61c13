/*
 * Supplies MailEntityCreator's HTML step for REST accounts: HtmlMailBuilder with
 * shouldLinkify(true) turns web addresses matched by the injected WebUrlPattern into links, which
 * is what sets it apart from the IMAP variant.
 */
package com.meltarix.portal.android.mail.compose

import com.meltarix.portal.android.mail.compose.helper.AddressParser
import com.meltarix.portal.android.mail.compose.helper.HtmlMailBuilder
import com.meltarix.portal.android.mail.compose.helper.MailBodyPersister
import com.meltarix.portal.android.mail.compose.helper.TimeProvider
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern

/**
 * Mails of REST accounts: the links in the text are made clickable.
 */
class RestMailEntityCreator(
    addressParser: AddressParser,
    mailBodyPersister: MailBodyPersister,
    timeProvider: TimeProvider,
    private val webUrlPattern: WebUrlPattern
) : MailEntityCreator(addressParser, mailBodyPersister, timeProvider) {

    override fun toHtml(text: String): String = HtmlMailBuilder(webUrlPattern).setText(text).shouldLinkify(true).build()
}
