/*
 * Loads the outbox mail, builds the service message with UploadDraftCommand.createRestMailMessage
 * and posts it through the account's mail communicator. On success the local mail and its
 * attachments are deleted and a mail-sent event is published for the account id. On a refused
 * response a notification naming the error type is shown and a QueueException is thrown. Request
 * errors caused by an IOException become NoNetworkCommandException without a notification, and
 * other request errors get a temporary-error notification. The response body is closed on every
 * path.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.NoNetworkCommandException;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.notifications.MessageSentErrorType;
import com.meltarix.portal.tracking.Tracker;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Sends one mail of the outbox through the mail service. A sent mail leaves the outbox (the
 * server files it in the Sent folder); a mail that the server refuses stays there and the user is
 * told why. Without network the mail stays for the next attempt.
 */
public class SendMailRestCommand implements Command<Boolean> {

    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    MailCommunicatorProvider communicatorProvider;
    @Inject
    AttachmentProviderClient attachmentProviderClient;
    @Inject
    Context applicationContext;
    @Inject
    Tracker trackerHelper;
    @Inject
    MailErrorsNotificationWrapper mailErrorsNotificationWrapper;
    @Inject
    MailSentEventDispatcher mailSentEventDispatcher;

    private final Account account;
    private final long mailId;

    public SendMailRestCommand(Account account, long mailId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.mailId = mailId;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        final Mail mail = mailProviderClient.getMail(mailId);
        if (mail == null) {
            // With no row for mailId the command returns false without contacting the server.
            return false;
        }
        // Declared outside the try so the finally block can close the body; it stays null when
        // building or sending throws before a response exists.
        Response<ResponseBody> response = null;
        try {
            response = communicatorProvider.getMailCommunicator(account.getUuid()).sendMessage(
                    UploadDraftCommand.createRestMailMessage(applicationContext, mail, attachmentProviderClient));
            if (response.isSuccessful()) {
                // The mail row goes first, then the attachment rows under the same local id; the
                // event is published only after this local cleanup.
                mailProviderClient.removeMail(mailId);
                attachmentProviderClient.removeAllAttachments(mailId);
                mailSentEventDispatcher.publish(account.getId());
                return true;
            }
            Timber.w("Sending mail %s failed: %s", mailId, response.code());
            mailErrorsNotificationWrapper.showErrorNotification(account, account.getOutboxFolderName(),
                    errorTypeOf(response.code()), mailId);
            // The boolean is true for codes below 500 and false from 500 up: a 400 passes true, a
            // 503 passes false, the same split errorTypeOf uses between permanent and temporary
            // generic errors.
            throw new QueueException("Sending failed: " + response.code(), response.code() < 500);
        } catch (AccountUnavailableException e) {
            throw new QueueException("Account is gone", true, e);
        } catch (RequestException e) {
            // An IOException inside the request error is treated as lost connectivity, and no
            // notification is shown for it.
            if (e.getInnerException() instanceof IOException) {
                throw new NoNetworkCommandException("No network", e);
            }
            mailErrorsNotificationWrapper.showErrorNotification(account, account.getOutboxFolderName(),
                    MessageSentErrorType.GENERIC_TEMPORARY_ERROR, mailId);
            throw new QueueException(e.getMessage(), false, e);
        } catch (IOException e) {
            // Raised while createRestMailMessage reads the body or an attachment file.
            throw new QueueException("Could not read the mail", true, e);
        } finally {
            if (response != null) {
                Io.closeQuietly(response.body());
            }
        }
    }

    /**
     * Maps an HTTP status to a notification type: 400, 403, 413 and 429 have their own types, and
     * any other code is temporary from 500 up and permanent below, so 404 gives
     * GENERIC_PERMANENT_ERROR and 502 gives GENERIC_TEMPORARY_ERROR.
     */
    private static MessageSentErrorType errorTypeOf(int code) {
        switch (code) {
            case 400:
                return MessageSentErrorType.INVALID_RECIPIENT_ADDRESS;
            case 403:
                return MessageSentErrorType.MAIL_SENDING_LOCKED;
            case 413:
                return MessageSentErrorType.QUOTA_EXCEEDED;
            case 429:
                return MessageSentErrorType.TOO_MANY_MAILS_SENT;
            default:
                return code >= 500 ? MessageSentErrorType.GENERIC_TEMPORARY_ERROR
                        : MessageSentErrorType.GENERIC_PERMANENT_ERROR;
        }
    }
}
