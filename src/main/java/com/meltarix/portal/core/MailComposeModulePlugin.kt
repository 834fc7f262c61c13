package com.meltarix.portal.core

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.commands.mail.CommandFactory
import com.meltarix.portal.core.controller.MessagingControllerFactory
import com.meltarix.portal.event.stream.AppMessageCategory
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.event.stream.AppMessageLocation
import dagger.Lazy
import de.melvovel.mobile.android.mail.R
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Plugin for {@link ComposeModule}
 *
 * @param messagingControllerFactory a factory to determine which controller to use depending on the account type
 * @param mailDao a database dao to fetch Mail objects
 * @param preferences way to access Account data from a mail
 * @param commandFactory to prepare commands to download body
 * @param messageDispatcher for UI messages
 */
class MailComposeModulePlugin @Inject constructor(
    private val messagingControllerFactory: MessagingControllerFactory,
    private val mailDao: Lazy<MailDao>,
    private val preferences: Preferences,
    private val commandFactory: CommandFactory,
    private val messageDispatcher: AppMessageDispatcher
) : ComposeModule.ComposeModulePlugin {

    /**
     * Resolve account type by id
     * @param accountId account id
     * @return `IMAP` or `REST` account type
     */
    override fun getAccountType(accountId: Long): ComposeModule.AccountType {
        val account = preferences.getAccount(accountId)

        // A null account (unknown id) falls through to IMAP, as does any account not using the
        // REST store.
        return if (account?.isUsingRestStore == true) {
            ComposeModule.AccountType.REST
        } else {
            ComposeModule.AccountType.IMAP
        }
    }

    /**
     * Download body of the message
     * @param mailId message id
     * @return `Observable` with a download success result
     */
    override fun downloadBody(mailId: Long): Observable<Boolean> {
        // Creating the observable comes from the command factory; whether the download runs before
        // subscription depends on that factory.
        return commandFactory.createBodyDownloadCommand(mailId)
    }

    /**
     * Send user message
     * @param mailId message draft id
     */
    override fun sendMail(mailId: Long) {
        // A missing mail, mail without account id or unknown account ends the send silently, with
        // no message published.
        val mail = mailDao.get().getMail(mailId)
            ?: return

        val accountId = mail.accountId ?: return
        val account = preferences.getAccount(accountId)
            ?: return

        // The sending info is published to the mail list before the controller call, so it appears
        // even if sending later fails.
        messageDispatcher.publish(
            accountId,
            AppMessageLocation.MAIL_LIST,
            AppMessageCategory.INFO,
            R.string.message_compose_sending_info,
            true
        )

        // The controller depends on the account type, so REST and IMAP accounts send through
        // different paths.
        val controller = messagingControllerFactory.getController(account)
        controller.sendMessage(account, mailId)
    }
}
