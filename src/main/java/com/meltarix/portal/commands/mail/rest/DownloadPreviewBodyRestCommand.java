/*
 * Downloads text previews for every mail in one account folder that the mail provider lists as
 * still needing one. Rows are handled one by one: locally created mails count as done without a
 * request, PGP mails get a fixed localized placeholder, and the rest fetch the preview from the
 * server, read at most TEXT_BODY_SIZE_LIMIT bytes and store the full text plus a 300-character
 * display snippet. A failure on one row is logged or handed to the network helper and the loop
 * moves on to the next row.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BoundedInputStream;

import retrofit2.Response;

import timber.log.Timber;

public class DownloadPreviewBodyRestCommand implements Command<Boolean> {

    // Preview bodies are read up to this many bytes
    static final int TEXT_BODY_SIZE_LIMIT = 800 * 1024; // 800 KiB

    /**
     * Not injected; assigned at the start of each doCommand run.
     */
    MailCommunicator communicator;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    Context context;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    private final String accountUuid;
    private final long accountId;
    private final long folderId;

    public DownloadPreviewBodyRestCommand(final String accountUuid, long accountId, long folderId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.accountId = accountId;
        this.folderId = folderId;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        Timber.d("Start DownloadPreviewBodyRestCommand");
        int previewsDownloadedCount = 0;
        // Queried before the try block, so the finally still closes it if resolving the
        // communicator throws.
        Cursor messagesWithTextBodyToBeDonwnloaded = mailProviderClient.getAllMessagesWithPreviewToDownload(accountId, folderId);

        try {
            communicator = getCommunicator(accountUuid);

            if (messagesWithTextBodyToBeDonwnloaded == null) {
                Timber.w("getAllMessagesWithoutTextBody() returned null");
                // A null cursor is treated as nothing to do and reported as success.
                return true;
            }

            while(messagesWithTextBodyToBeDonwnloaded.moveToNext()) {
                try {
                    String uuid = messagesWithTextBodyToBeDonwnloaded.getString(messagesWithTextBodyToBeDonwnloaded.getColumnIndex("uid"));
                    // locally created messages have no preview on the server
                    if(uuid.startsWith("K9LOCAL:")){
                        // Counted so that skipped local rows do not make the final comparison
                        // fail.
                        previewsDownloadedCount++;
                        continue;
                    }
                    String mandatBodyUri = messagesWithTextBodyToBeDonwnloaded.getString(messagesWithTextBodyToBeDonwnloaded.getColumnIndex("mailBodyURI"));
                    long mailId = messagesWithTextBodyToBeDonwnloaded.getLong(messagesWithTextBodyToBeDonwnloaded.getColumnIndex("_id"));
                    // Either PGP marker in the row's type selects the placeholder path instead of
                    // a server request.
                    boolean pgpMime = isPGPType(messagesWithTextBodyToBeDonwnloaded.getString(messagesWithTextBodyToBeDonwnloaded.getColumnIndex("pgpType")));
                    String cleanURI = cleanMailBodyUri(mandatBodyUri);

                    String bodyPreview;
                    if (!pgpMime) {
                            Response<ResponseBody> previewTextBodyResponse = communicator.getPreviewTextBody(cleanURI);
                        if (previewTextBodyResponse.code() == 200 && previewTextBodyResponse.body() != null) {
                                // The stream is cut off after 800 KiB, so longer previews are
                                // stored truncated; this toString overload decodes with the
                                // platform default charset.
                                bodyPreview = IOUtils.toString(new BoundedInputStream(previewTextBodyResponse.body().byteStream(), TEXT_BODY_SIZE_LIMIT));
                        } else {
                                // A non-200 reply or missing body skips the row without counting
                                // it, so the command returns false.
                                continue;
                            }
                    } else {
                        bodyPreview = context.getString(R.string.encrypted_message_preview);
                    }

                    // Counts UTF-16 chars: a 1000-char preview keeps its first 300, a 120-char
                    // preview is kept whole.
                    String previewForDisplay = (bodyPreview.length() > 300) ? bodyPreview.substring(0, 300) : bodyPreview;
                    // Stores the full preview and the snippet with flag 1; only then is the row
                    // counted.
                    mailProviderClient.updateMailTextBody(mailId, bodyPreview, previewForDisplay, 1);
                    previewsDownloadedCount++;
                } catch (RequestException e) {
                    // Request errors are handled per row; the row stays uncounted and the loop
                    // continues.
                    NetworkCommandHelper.handleRequestException(e);
                } catch (Exception e){
                    // Catches anything else, such as a NullPointerException from a null uid or
                    // body URI, so one bad row does not stop the rest.
                    Timber.e(e, "failed to load preview");
                }
            }

            // True only if every row was either stored or skipped as local; getCount is called
            // before the cursor is closed.
            return previewsDownloadedCount == messagesWithTextBodyToBeDonwnloaded.getCount();
        } finally {
            Io.closeQuietly(messagesWithTextBodyToBeDonwnloaded);
        }
    }

    private boolean isPGPType(String pgpType) {
        // Same substring test as the full-body command, with the two markers checked in the other
        // order.
        return pgpType != null && (pgpType.contains("pgp/inline") || pgpType.contains("pgp/mime"));
    }

    private String cleanMailBodyUri(String serviceURI) {
        // Each replace removes every occurrence: "../Mail/abc/Body" becomes "abc".
        return serviceURI.replace("../", "").replace("/Body", "").replace("Mail/", "");
    }

    @Override
    public String toString() {
        // The communicator prints as null until doCommand has run.
        return "DownloadPreviewBodyRestCommand{" +
            "accountId=" + accountId +
            ", accountUuid='" + accountUuid + '\'' +
            ", folderId=" + folderId +
            ", communicator=" + communicator +
            ", mailProviderClient=" + mailProviderClient +
            '}';
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
