/*
 * Sends the refusal of a mail's read receipt to the server and, once the server accepts, clears
 * the mail's disposition notification status in the local database. The mail is looked up by its
 * local id when the command runs, and its server id is taken from the last segment of the stored
 * uid. Injected fields are filled in the constructor, while the account is passed in directly.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Tells the server that the user refuses the read receipt of a mail; afterwards the mail no
 * longer asks for it.
 */
public class SendDenyDispositionNotificationRestCommand implements CompletableCommand {

    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final Account account;
    private final long messageId;

    public SendDenyDispositionNotificationRestCommand(Account account, long messageId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.messageId = messageId;
    }

    @Override
    public void doCommand() throws CommandException {
        final Mail mail = mailProviderClient.getMail(messageId);
        // Without a stored uid there is no server id to send, so the command fails before any
        // request.
        if (mail == null || mail.getUid() == null) {
            throw new CommandException("Mail is missing");
        }
        // The server id is the text after the last '/': "Mail/55" gives "55", and a uid without
        // '/' is used whole.
        final String mailId = mail.getUid().substring(mail.getUid().lastIndexOf('/') + 1);
        try {
            final Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .submitDenyDispositionNotification(mailId);
            if (!response.isSuccessful()) {
                throw new CommandException("Disposition notification failed: " + response.code());
            }
            // The local status is reset only after a successful answer, so a refused request
            // leaves the mail still asking for the receipt.
            mailProviderClient.resetDispositionNotificationStatus(messageId);
        } catch (AccountUnavailableException e) {
            throw new CommandException("Account is gone", e);
        } catch (RequestException e) {
            // On a handled network error the local status stays unchanged. If the helper returns
            // instead of throwing, the command ends normally.
            NetworkCommandHelper.handleRequestException(e);
        }
    }
}
