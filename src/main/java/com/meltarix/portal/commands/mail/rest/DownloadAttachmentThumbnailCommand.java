/*
 * Fetches a 100x100 thumbnail of a mail attachment and caches it in the app cache directory under
 * a name derived from the attachment URI and the size. Because that name is deterministic,
 * doCommand treats an existing file as a cache hit and returns its URI without any network call.
 * On a miss it reads the mail's body URI from the database, requests the thumbnail via the
 * communicator, and writes the bytes to the same file. Unlike the full attachment download, no
 * status is stored in the database, and on a request or I/O error the thumbnail file is deleted so
 * it cannot be reported as cached later.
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
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Response;

import timber.log.Timber;

public class DownloadAttachmentThumbnailCommand implements Command<Optional<Uri>> {

    /**
     * Fixed prefix of every thumbnail file name, followed by the normalized attachment URI and the
     * size.
     */
    private final static String ATTACHMENT = "attachment_thumbnail";

    private final String accountUuid;
    private final Attachment attachment;

    /**
     * <code>MailProviderClient</code> instance to query mail information e.g. mailId, etc.
     */
    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    /**
     * <code>Context</code> instance.
     */
    @Inject
    Context context;

    /**
     * Set to 100 in the constructor with no other assignment in this class. Both the request and
     * the cache file name use them, so thumbnails of different sizes would not collide.
     */
    private int width;
    private int height;

    public DownloadAttachmentThumbnailCommand(String accountUuid, final Attachment attachment) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
        this.attachment = attachment;
        this.width = 100;
        this.height = 100;
    }

    @Override
    public Optional<Uri> doCommand() throws CommandException {
        // File existence is the only cache check, which is why the error paths below delete the
        // file.
        if (isThumbnailAvailable(attachment)) {
            final File file = getThumbnailFile(context, attachment);
            return Optional.of(Uri.fromFile(file));
        }

        BetterCursor mailCursor = null;
        try {
            mailCursor = getMailCursor(attachment.getMailId());
            if ((mailCursor != null) && mailCursor.moveToFirst()) {

                final String mailBodyUri = cleanMailBodyUri(mailCursor.getString("mailBodyURI"));
                final String fileIdentifier = Uri.parse(attachment.getAttachmentUri()).getLastPathSegment();

                // The file identifier is the last segment of the attachment URI, the same way the
                // full attachment download derives it.
                Uri uri = downloadAttachmentThumbnail(mailBodyUri, fileIdentifier);
                return Optional.ofNullable(uri);
            }

        } catch (RequestException e) {
            // A file left half-written by the failed request would otherwise be returned as a
            // valid thumbnail on the next call.
            if(!getThumbnailFile(context, attachment).delete()) {
                Timber.e(e, "ThumbnailFile could not even be deleted");
            }
            NetworkCommandHelper.handleRequestException(e);
        } catch (IOException e) {
            Timber.e(e, "Attachment could not be downloaded");
            // Same cleanup for I/O errors, after which the error is rethrown as CommandException
            // rather than returned as empty.
            if(!getThumbnailFile(context, attachment).delete()) {
                Timber.e(e, "ThumbnailFile could not even be deleted");
            }
            throw new CommandException(getClass().getSimpleName() + " Attachment could not get downloaded/saved", e);
        } finally {
            Io.closeQuietly(mailCursor);
        }
        return Optional.empty();
    }

    private boolean isThumbnailAvailable(Attachment attachment) {
        return getThumbnailFile(context, attachment).exists();
    }

    /**
     * The name is rebuilt on each call from the same inputs, so the cache check, the write and the
     * delete all target one path. Example: attachment URI "../Mail/123/Body/2" gives
     * "attachment_thumbnail_123_2_100x100.temp".
     */
    private File getThumbnailFile(final Context context, final Attachment attachment) {
        final File cacheDir = context.getCacheDir();
        final String uniqueAttachmentId = getNormalizedUniqueAttachmentId(attachment);
        // Locale.US keeps the digits of %d in ASCII regardless of the device locale, so the name
        // does not change between locales.
        final String fileName = String.format(Locale.US, "%s_%s_%dx%d.temp", ATTACHMENT, uniqueAttachmentId, width, height);

        return new File(cacheDir, fileName);
    }

    /**
     * Applies the body-URI cleanup and then turns the remaining slashes into underscores so the id
     * is a single file name segment. A null URI yields null, which String.format prints as "null".
     */
    private String getNormalizedUniqueAttachmentId(Attachment attachment) {
        final String uniqueAttachmentId = attachment.getAttachmentUri();
        return (uniqueAttachmentId != null) ?
                cleanMailBodyUri(uniqueAttachmentId).replace("/", "_") :
                null;
    }

    private Uri downloadAttachmentThumbnail(final String mailBodyUri, final String fileIdentifier) throws RequestException, IOException, CommandException {
        InputStream is = null;

        try {
            MailCommunicator mailCommunicator = getCommunicator(accountUuid);
            Response response = mailCommunicator.downloadAttachmentThumbnail(mailBodyUri, fileIdentifier, width, height);

            // A non-2xx reply throws before any file is opened. Since doCommand catches only
            // RequestException and IOException, this exception reaches the caller directly.
            if (!response.isSuccessful()) {
                throw new CommandException(getClass().getSimpleName() + " Attachment could not get downloaded -> Status " + response.code());
            }

            is = ((ResponseBody) response.body()).byteStream();
            return saveAttachmentDataToFile(is, attachment);

        } finally {
            Io.closeQuietly(is);
        }
    }

    /**
     * FileOutputStream truncates an existing file at this path, so a new download replaces the old
     * thumbnail content.
     */
    private Uri saveAttachmentDataToFile(InputStream is, Attachment attachment) throws IOException {
        OutputStream outputStream = null;
        final File thumbnailFile = getThumbnailFile(context, attachment);

        try {
            outputStream = new FileOutputStream(thumbnailFile);
            IOUtils.copy(is, outputStream);
            outputStream.flush();
        } finally {
            Io.closeQuietly(outputStream);
        }

        return Uri.fromFile(thumbnailFile);
    }

    private MailCommunicator getCommunicator(final String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

    /**
     * Only mailBodyURI is read here. A null cursor from the client stays null and leads to an
     * empty result.
     */
    protected BetterCursor getMailCursor(final long mailId) {
        final BetterCursor mailCursor = mailProviderClient.getMail(mailId, new String[]{"body_downloaded", "account_id", "mailBodyURI", "pgpType"});
        return (mailCursor != null) ? new BetterCursor(mailCursor) : null;
    }

    /**
     * Example: "../Mail/123/Body" becomes "Mail/123/Body", then "Mail/123", then "123", each
     * replace acting on every occurrence.
     */
    private String cleanMailBodyUri(final String mailBodyUri) {
        return mailBodyUri.replace("../", "").replace("/Body", "").replace("Mail/", "");
    }
}
