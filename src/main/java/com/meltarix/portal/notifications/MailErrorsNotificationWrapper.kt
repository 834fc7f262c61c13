/*
 * Forwards each call unchanged to MailErrorsNotificationHelper.
 */
package com.meltarix.portal.notifications

import com.meltarix.portal.account.Account
import javax.inject.Inject

/**
 * Lets Java code show the send and login error notifications with the helper's defaults for the
 * mail id and the count of failed mails.
 */
class MailErrorsNotificationWrapper @Inject constructor(
        private val mailErrorsNotificationHelper: MailErrorsNotificationHelper
) {

    @JvmOverloads
    fun showErrorNotification(account: Account, openFolder: String, errorType: MessageSentErrorType,
                              mailId: Long = -1, failedMailsCount: Int = 0) =
            mailErrorsNotificationHelper.showErrorNotification(account, openFolder, errorType, mailId, failedMailsCount)

    fun showAuthenticationFailedNotification(account: Account): String =
            mailErrorsNotificationHelper.showAuthenticationFailedNotification(account)
}
