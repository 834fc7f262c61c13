/*
 * Creates a one-click unsubscribe command for a newsletter unsubscribe URI, making construction
 * injectable.
 */
package com.meltarix.portal.ui.maildetails

import com.meltarix.portal.commands.mail.rest.OneClickUnsubscribeCommand

import javax.inject.Inject

class NewsletterUnsubscribeCommandProvider @Inject constructor() {

    fun getNewsletterOneClickUnsubscribeCommand(unsubscribeUri: String): OneClickUnsubscribeCommand {
        return OneClickUnsubscribeCommand(unsubscribeUri)
    }
}
