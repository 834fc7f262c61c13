/*
 * Downloads one mail attachment into the app cache directory and records its status and local path
 * through AttachmentProviderClient. doCommand returns early when the attachment is marked
 * downloaded and its file still exists. Otherwise it marks the attachment as downloading, reads
 * the mail's body URI from the mail table, and calls downloadAttachment, which streams the
 * response into a temp file via saveAttachmentDataToFile and stores the file URI. Failures reset
 * the status to not downloaded, and the returned Optional is empty when nothing was saved.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.ui.attachment.Attachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Command is responsible to download a single attachment of a mail
 * and to store it in the cache directory.
 */
@SuppressWarnings("PMD.DataflowAnomalyAnalysis")
public class DownloadAttachmentRestCommand implements Command<Optional<Attachment>> {

    /**
     * Prefix of the temp file name. The attachment id is appended, so the files in the cache
     * directory can be told apart.
     */
    private final static String ATTACHMENT = "attachment_";

    /**
     * Status values written to the attachment row: 1 not downloaded, 2 downloaded, 3 download in
     * progress.
     */
    private static final int STATUS_NOT_DOWNLOADED = 1;
    private static final int STATUS_DOWNLOADED = 2;
    private static final int STATUS_DOWNLOADING = 3;

    private final String accountUuid;
    /**
     * Mutated on success: its local path URI is set to the saved file before it is returned.
     */
    private final Attachment attachment;

    /**
     * <code>MailProviderClient</code> instance to query mail information e.g. mailId, etc.
     */
    @Inject
    MailProviderClient mailProviderClient;

    /**
     * <code>AttachmentProviderClient</code> instance.
     */
    @Inject
    AttachmentProviderClient attachmentProviderClient;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    /**
     * <code>Context</code> instance.
     */
    @Inject
    Context context;

    /**
     * Constructor.
     */
    public DownloadAttachmentRestCommand(String accountUuid, final Attachment attachment) {
        // Dependencies are injected here, before the fields are assigned, so they are available to
        // every later method.
        ComponentProvider.getApplicationComponent().inject(this);
        this.attachment = attachment;
        this.accountUuid = accountUuid;
    }

    @Override
    public Optional<Attachment> doCommand() throws CommandException {
        Timber.v("Start DownloadAttachmentRestCommand");

        // Both the stored status and the file on disk must agree. A status of 2 whose file was
        // removed from the cache is downloaded again.
        if (isLocallyAvailable()) {
            Timber.v("Attachment already downloaded, returning.");
            return Optional.of(attachment);
        }

        // The in-progress status is written before any lookup. If the mail row is missing or
        // empty, the method returns empty and this status is left as it is.
        attachmentProviderClient.updateAttachmentStatusById(attachment.getId(), STATUS_DOWNLOADING);
        BetterCursor mailCursor = null;

        try {
            mailCursor = getMailCursor(attachment.getMailId());
            if ((mailCursor != null) && mailCursor.moveToFirst()) {

                // The server needs the bare mail identifier, not the stored relative body path, so
                // the URI is shortened first. The file identifier is the last segment of the
                // attachment URI, e.g. "3" for ".../parts/3".
                final String mailBodyUri = cleanMailBodyUri(mailCursor.getString("mailBodyURI"));
                final String fileIdentifier = Uri.parse(attachment.getAttachmentUri()).getLastPathSegment();

                downloadAttachment(mailBodyUri, fileIdentifier);
                return Optional.of(attachment);
            }
        } catch (RequestException e) {
            // A request failure returns an empty Optional rather than throwing, once the shared
            // handler returns normally and the status has been reset.
            NetworkCommandHelper.handleRequestException(e);
            attachmentProviderClient.updateAttachmentStatusById(attachment.getId(), STATUS_NOT_DOWNLOADED);
        } catch (IOException e) {
            Timber.e(e, "Attachment could not be downloaded");
            attachmentProviderClient.updateAttachmentStatusById(attachment.getId(), STATUS_NOT_DOWNLOADED);
            // I/O errors from reading the response or writing the file are rethrown as
            // CommandException, after the status has been reset.
            throw new CommandException(getClass().getSimpleName() + " Attachment could not get downloaded/saved", e);
        } finally {
            // The cursor is closed on every exit path, including the early success return inside
            // the try.
            Io.closeQuietly(mailCursor);
        }
        return Optional.empty();
    }

    /**
     * Order matters: the local path and the DOWNLOADED status are written only after the whole
     * body has been copied to disk, so a failed copy never leaves status 2 pointing at an
     * incomplete file.
     */
    protected void downloadAttachment(final String mailBodyUri, final String fileIdentifier) throws RequestException, IOException, CommandException {
        InputStream is = null;
        try {

            MailCommunicator mailCommunicator = getCommunicator(accountUuid);
            Response response = mailCommunicator.downloadAttachment(mailBodyUri, fileIdentifier);

            if (!response.isSuccessful()) {
                // A non-2xx status resets the status to not downloaded and is raised as a
                // CommandException, which doCommand does not catch.
                attachmentProviderClient.updateAttachmentStatusById(attachment.getId(), STATUS_NOT_DOWNLOADED);
                throw new CommandException(getClass().getSimpleName() + " Attachment could not get downloaded -> Status " + response.code());
            }

            is = ((ResponseBody) response.body()).byteStream();
            final Uri uri = saveAttachmentDataToFile(is, attachment.getId());

            attachment.setAttachmentLocalPathUri(uri);
            attachmentProviderClient.updateAttachmentLocalPathURI(attachment.getId(), STATUS_DOWNLOADED, uri.toString());

        } finally {
            // Closes the response stream whether saving succeeded or threw.
            Io.closeQuietly(is);
        }
    }

    protected boolean isLocallyAvailable() {
        final boolean attachmentStateCorrect = attachment.getStatus() == STATUS_DOWNLOADED;
        return attachmentStateCorrect && isFileAvailable(attachment);
    }

    /**
     * File.createTempFile inserts a generated part between prefix and suffix, e.g. "attachment_42"
     * + generated + ".temp", so each download creates a new file instead of overwriting an earlier
     * one.
     */
    protected Uri saveAttachmentDataToFile(final InputStream is, final long attachmentId) throws IOException {
        OutputStream outputStream = null;
        try {
            final File cacheDir = context.getCacheDir();
            final File tempFile = File.createTempFile(ATTACHMENT + attachmentId, ".temp", cacheDir);
            outputStream = new FileOutputStream(tempFile);
            IOUtils.copy(is, outputStream);
            // The flush happens before the finally block closes the stream, and the URI is
            // returned only once the copy has completed.
            outputStream.flush();
            return Uri.fromFile(tempFile);
        } finally {
            Io.closeQuietly(outputStream);
        }
    }

    /**
     * Used for logging and identification, naming the attachment rather than its id.
     */
    @Override
    public String toString() {
        return "DownloadAttachmentRestCommand for " + attachment.getName();
    }

    private MailCommunicator getCommunicator(final String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

    /**
     * Only mailBodyURI is read by this class, although four columns are requested. A null result
     * from the client stays null, which doCommand treats like a missing row.
     */
    protected BetterCursor getMailCursor(final long mailId) {
        final BetterCursor mailCursor = mailProviderClient.getMail(mailId, new String[]{"body_downloaded", "account_id", "mailBodyURI", "pgpType"});
        return (mailCursor != null) ? new BetterCursor(mailCursor) : null;
    }

    /**
     * Strips path pieces in a fixed order, each replace acting on every occurrence. Example:
     * "../Mail/123/Body" becomes "Mail/123/Body", then "Mail/123", then "123".
     */
    private String cleanMailBodyUri(final String mailBodyUri) {
        return mailBodyUri.replace("../", "").replace("/Body", "").replace("Mail/", "");
    }

    /**
     * Tests, whether or not the attachment is available locally on the disk.
     *
     * @param attachment
     *            the attachment.
     *
     * @return {@code true}
     *            if the attachment has been downloaded and is available on the disk.
     */
    protected boolean isFileAvailable(final Attachment attachment) {
        // Both conditions are needed: a null URI means the attachment was never saved, and a
        // non-null one may point to a cache file the system has since removed.
        final Uri uri = attachment.getAttachmentLocalPathUri();
        return (uri != null) && new File(uri.getPath()).exists();
    }

}
