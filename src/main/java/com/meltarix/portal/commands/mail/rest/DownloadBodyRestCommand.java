/*
 * Downloads the full body of one stored mail over REST, writes it to a local file and records
 * progress and outcome in the mail provider. doCommand reads the mail row for its body URI and PGP
 * type, marks the body as downloading, and picks the text or HTML endpoint by PGP type. It then
 * saves the stream on 200, stores an empty body reference on 404, or resets the state and throws
 * on any other status. The communicator is resolved from the account UUID at the start of each
 * run.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.File;

import javax.inject.Inject;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class DownloadBodyRestCommand implements Command<Boolean> {

    /**
     * Not injected; assigned at the start of each doCommand run, so it is unset until the command
     * has run once.
     */
    MailCommunicator communicator;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    Context context;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    private final String accountUuid;
    private final long mailId;

    public DownloadBodyRestCommand(String accountUuid, long mailId) {
        // Injection runs first so mailProviderClient, context and mailCommunicatorProvider are set
        // before any method uses them.
        ComponentProvider.getApplicationComponent().inject(this);
        this.mailId = mailId;
        this.accountUuid = accountUuid;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        Timber.d("Start DownloadBodyRestCommand");

        Cursor mailCursor = null;
        // Set only after state 3 is written, so the request-error path resets the state only for a
        // row this run actually changed.
        boolean bodyStateDownloading = false;
        try {
            // Resolved before the cursor is read, so an unavailable account fails before any body
            // state is written.
            communicator = getCommunicator(accountUuid);
            mailCursor = getMailCursor();
            // A missing mail row returns false without touching the body state.
            if (mailCursor == null || !mailCursor.moveToFirst()) {
                return false;
            }
            long accountId = mailCursor.getLong(mailCursor.getColumnIndex("account_id"));
            String mailBodyUri= mailCursor.getString(mailCursor.getColumnIndex("mailBodyURI"));
            String pgpType = mailCursor.getString(mailCursor.getColumnIndex("pgpType"));
            File file = BodyFileHelper.getNewFileForMailBody(context, accountId, mailId);
            // A row without a body URI also returns false, before the state is set to downloading.
            if (TextUtils.isEmpty(mailBodyUri)) {
                return false;
            }
            // 3: body is being downloaded
            mailProviderClient.updateMailBodyState(mailId, 3);
            bodyStateDownloading = true;
            // Reduces the stored service path to the id the communicator expects; see
            // cleanMailBodyUri for a worked example.
            String cleanURI = cleanMailBodyUri(mailBodyUri);

            boolean pgpMime = isPGPType(pgpType);

            // PGP mails are fetched through the full-text endpoint, all others through the
            // full-HTML endpoint, and persistBody gets the same flag.
            Response<ResponseBody> downLoadBodyResponse = pgpMime ?
                    communicator.getFullTextBody(cleanURI) :
                    communicator.getFullHtmlBody(cleanURI);

            if (downLoadBodyResponse.code() == 200) {
                persistBody(downLoadBodyResponse, file, pgpMime);
            } else if (downLoadBodyResponse.code() == 404){
                // A 404 stores an empty body reference instead of failing, so the command still
                // returns true.
                mailProviderClient.updateMailHTMLBody(mailId, "", 0, false);
            } else {
                Timber.d("Could not download Body, set body state to MessageHelper.MailBodyType.MAIL_BODY_NOT_DOWNLOADED");
                // 5: body not downloaded
                mailProviderClient.updateMailBodyState(mailId, 5);
                // The state is reset before throwing so the mail is not left marked as
                // downloading.
                throw new CommandException("Could not download Body - "+downLoadBodyResponse.message());
            }
        } catch (RequestException e) {
            // Only request errors reach here; after the optional reset the helper handles the
            // error and the command reports false.
            if (bodyStateDownloading) {
                // 5: body not downloaded
                mailProviderClient.updateMailBodyState(mailId, 5);
            }
            NetworkCommandHelper.handleRequestException(e);
            return false;
        } finally {
            // Runs on every exit, including the early returns and the thrown CommandException.
            Io.closeQuietly(mailCursor);
        }

        return true;
    }

    /**
     * Protected so a subclass can supply the row; doCommand reads columns by name, so each column
     * it needs must appear in this projection.
     */
    protected Cursor getMailCursor() {
        return mailProviderClient.getMail(mailId, new String[]{
                "body_downloaded",
                "account_id",
                "mailBodyURI",
                "pgpType"});
    }

    /**
     * Substring match: a value containing "pgp/mime" or "pgp/inline" gives true, null or any other
     * value gives false.
     */
    private boolean isPGPType(String pgpType) {
        return pgpType != null && (pgpType.contains("pgp/mime") || pgpType.contains("pgp/inline"));
    }

    /**
     * Writes the stream to the file using the response content type, then stores the file URI with
     * flag 1 and whether the save succeeded; with no response body nothing is stored.
     */
    private void persistBody(Response<ResponseBody> downLoadBodyResponse, File file, boolean pgpType) {
        ResponseBody body = downLoadBodyResponse.body();
        if (body!=null) {
            final boolean success = BodyFileHelper.saveToFile(body.byteStream(), file, getContentType(downLoadBodyResponse.headers()), pgpType);
            Uri fileUri = Uri.fromFile(file);
            mailProviderClient.updateMailHTMLBody(mailId, fileUri.toString(), 1, success);
        }
    }

    /**
     * Each replace removes every occurrence: "../Mail/abc/Body" becomes "Mail/abc/Body", then
     * "Mail/abc", then "abc".
     */
    private String cleanMailBodyUri(String serviceURI) {
        return serviceURI.replace("../", "").replace("/Body", "").replace("Mail/", "");
    }

    private String getContentType(Headers headers) {
        String value = headers.get("Content-Type");
        // Falls back to UTF-8 HTML when the server sends no Content-Type header.
        return value == null ? "text/html;charset=utf-8" : value;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DownloadBodyRestCommand for ");
        sb.append(mailId);
        return sb.toString();
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
