/*
 * Sends a local draft to the folder that FolderProviderClient returns for the account and type 1,
 * after checking it against the account's maximum mail size. createRestMailMessage, which
 * SendMailRestCommand shares, turns the mail row into a RestMailMessage by reading the body
 * through readBody, appending signature and quoted text, and Base64-encoding each locally stored
 * attachment. Only a successful upload deletes the local mail and its attachments. A refused
 * upload, a gone account and unreadable files become QueueException, and request errors go to
 * NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.core.restmail.QuotaExceededException;
import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.tracking.Tracker;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Response;

/**
 * Stores a locally written draft in the account's drafts folder on the server. The local copy is
 * removed afterwards; the next sync of the drafts folder brings the server's copy.
 */
public class UploadDraftCommand implements CompletableCommand {

    @Inject
    MailSizeCalculator mailSizeCalculator;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    AttachmentProviderClient attachmentProviderClient;
    @Inject
    Tracker trackerHelper;
    @Inject
    Preferences preferences;
    @Inject
    MailCommunicatorProvider communicatorProvider;
    @Inject
    Context context;

    private final Account account;
    private final long messageId;

    public UploadDraftCommand(Account account, long messageId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.messageId = messageId;
    }

    @Override
    public void doCommand() throws CommandException {
        final Mail mail = mailProviderClient.getMail(messageId);
        // Looked up by account id and the type value 1; the uid of this folder is the upload
        // target.
        final MailFolder drafts = folderProviderClient.getMailFolderByType(account.getId(), 1);
        // Both are checked before the quota and before any network work.
        if (mail == null || drafts == null) {
            throw new QueueException("Draft or drafts folder is missing", true);
        }
        final MailAccountQuota quota = account.getMailaccountQuota();
        // A missing quota skips the check. With a 20,000,000-byte maximum, a mail computed at
        // 25,000,000 bytes is rejected here, while exactly 20,000,000 passes because the test is
        // strictly greater.
        if (quota != null && mailSizeCalculator.calculateMailSize(mail) > quota.getMaxMailSizeBytes()) {
            throw new QueueException("Draft is too big", true, new QuotaExceededException("Draft exceeds the quota"));
        }
        try {
            final RestMailMessage message = createRestMailMessage(context, mail, attachmentProviderClient);
            final Response<ResponseBody> response = communicatorProvider.getMailCommunicator(account.getUuid())
                    .uploadDraft(drafts.getUid(), message);
            if (!response.isSuccessful()) {
                // A refused upload keeps the local draft, because the removals below run only
                // after a 2xx response.
                throw new QueueException("Draft upload failed: " + response.code(), true);
            }
            // The mail row goes first, then the attachment rows under the same local id.
            mailProviderClient.removeMail(messageId);
            attachmentProviderClient.removeAllAttachments(messageId);
        } catch (AccountUnavailableException e) {
            throw new QueueException("Account is gone", true, e);
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        } catch (IOException e) {
            throw new QueueException("Could not read the draft", true, e);
        }
    }

    /**
     * The mail row as the service takes it: addresses, subject, body (with signature and quoted
     * text) and the attachments that are stored on the device.
     */
    static RestMailMessage createRestMailMessage(Context context, Mail mail,
                                                 AttachmentProviderClient attachmentProviderClient) throws IOException {
        // The order is body, then signature, then quoted text: a body of <p>Hi</p> with a
        // signature of <p>Bye</p> gives <p>Hi</p><p>Bye</p>, and null parts are left out.
        final StringBuilder html = new StringBuilder(readBody(context, mail.getBodyUri()));
        if (mail.getSignature() != null) {
            html.append(mail.getSignature());
        }
        if (mail.getQuotedBody() != null) {
            html.append(mail.getQuotedBody());
        }
        final RestMailMessage message = new RestMailMessage()
                .setFrom(mail.getFrom())
                .setTo(mail.getTo())
                .setCc(mail.getCc())
                .setBcc(mail.getBcc())
                .setReplyTo(mail.getReplyTo())
                .setSubject(mail.getSubject())
                .setHtmlBody(html.toString())
                .setTextBody(mail.getTextBody());
        // Boolean.TRUE.equals treats a null flag as false; when it is true, the receipt is
        // requested to the mail's own from address.
        if (Boolean.TRUE.equals(mail.isDispositionNotificationRequested())) {
            message.setDispositionNotificationTo(mail.getFrom());
        }
        Cursor cursor = null;
        try {
            cursor = attachmentProviderClient.getAllAttachments(mail.getId());
            // The null check means a client that returns no cursor yields a message without
            // attachments.
            while (cursor != null && cursor.moveToNext()) {
                final String localPath = cursor.getString(cursor.getColumnIndex("local_path_uri"));
                // Rows without a local file are skipped rather than failing the whole message.
                if (localPath == null) {
                    continue;
                }
                // The whole file is read into memory and encoded without line breaks (NO_WRAP), so
                // a 3-byte file becomes 4 Base64 characters.
                final InputStream in = context.getContentResolver().openInputStream(Uri.parse(localPath));
                try {
                    message.addAttachment(cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("content_type")),
                            Base64.encodeToString(IOUtils.toByteArray(in), Base64.NO_WRAP));
                } finally {
                    // Closed for each attachment so that streams do not pile up over the loop; the
                    // cursor is closed separately in the outer finally, even when reading a file
                    // throws IOException.
                    Io.closeQuietly(in);
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return message;
    }

    /**
     * The body column holds either the body itself or the URI of the file that holds it.
     */
    private static String readBody(Context context, String body) {
        // A null body gives an empty string, so the StringBuilder in createRestMailMessage always
        // starts from text.
        if (body == null) {
            return "";
        }
        // Only these two prefixes count as a reference; any other text, including HTML, is used as
        // the body itself, and a file that yields null reads as empty.
        if (body.startsWith("file:") || body.startsWith("content:")) {
            final String data = BodyFileHelper.getDataFromFileUri(context, Uri.parse(body));
            return data == null ? "" : data;
        }
        return body;
    }
}
