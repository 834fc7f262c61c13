/*
 * Marks one IMAP mail's body as downloading, then loads the body through the account's messaging
 * controller and returns that controller's result. If the load throws MessagingException, the
 * state is set back to not downloaded and the error is rethrown as CommandException. On success
 * this class writes no further body state.
 */
package com.meltarix.portal.commands.mail.imap;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.core.controller.ImapMessagingController;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Fetches the body (and the list of attachments) of a mail of an IMAP account.
 */
public class DownloadBodyImapCommand implements Command<Boolean> {

    private static final int BODY_NOT_DOWNLOADED = 5;
    private static final int BODY_DOWNLOADING = 3;

    @Inject
    MailProviderClient mailProviderClient;

    private final Account account;
    private final long messageId;

    public DownloadBodyImapCommand(Account account, long messageId) {
        // Injection runs before the fields are assigned, so mailProviderClient is set before
        // doCommand can use it.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.messageId = messageId;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        // The state is written before the network call, so the mail is already marked while the
        // body loads.
        mailProviderClient.updateMailBodyState(messageId, BODY_DOWNLOADING);
        try {
            // The cast requires the factory to return an ImapMessagingController for this account.
            // Any other controller type throws ClassCastException, which this method does not
            // catch.
            return ((ImapMessagingController) new MessagingControllerFactory().getController(account))
                    .loadMessageBody(account, messageId);
        } catch (MessagingException e) {
            // Rolls the state back so that a failed load does not leave the mail marked as
            // downloading, and only then rethrows.
            mailProviderClient.updateMailBodyState(messageId, BODY_NOT_DOWNLOADED);
            throw new CommandException("Could not download the body", e);
        }
    }
}
