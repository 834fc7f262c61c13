/*
 * Static helpers that build compose attachments. createGenericAttachmentFromUri takes the name and
 * size from the resolver's OpenableColumns metadata. When these are missing, it falls back to the
 * URI's last path segment, an extension-based MIME type, and a file or descriptor read through
 * readFileSize, and it then stores an estimated base64 size. getAttachmentsFromMailCursor loads a
 * stored mail's attachments from the attachment provider and hands them to collectSmartDriveUris.
 * That method sets download URIs on SmartDrive attachments through a content-provider request and
 * on Trinity attachments by stripping the scheme. The private constructor keeps the class from
 * being instantiated.
 */
package com.meltarix.portal.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.cloud.SmartDriveContentProviderHelper;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.protocol.transfer.MimeUtility;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.GenericComposeAttachment;
import com.meltarix.portal.model.SmartDriveComposeAttachment;
import com.meltarix.portal.model.TrinityComposeAttachment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AttachmentHelper {

    /**
     * Base64 writes 4 characters for every 3 bytes, plus a line break every 76 characters, e.g.
     * 3000 bytes give 4110.
     */
    public static final double BASE_64_ENCODING_RATE = 1.37;
    /**
     * URI schemes checked by readFileSize; any other scheme leaves the size at -1.
     */
    public static final String FILE = "file";
    public static final String CONTENT = "content";
    public static final String SMARTDRIVE_URI_ATTACHMENT = "smartdrive://";
    public static final String FORWARD_URI_ATTACHMENT = "forward://";

    private AttachmentHelper() {
    }

    /**
     * Creates a generic attachment from a URI.
     *
     * @param context for retrieve content resolver.
     * @param uri     the uri of the attachment content.
     * @return ComposeAttachment with all the parts from the uri.
     */
    public static GenericComposeAttachment createGenericAttachmentFromUri(Context context, Uri uri) {

        ContentResolver contentResolver = context.getContentResolver();
        String fileName = null;
        long contentSize = 0;

        // Column order matters: the cursor reads the name at index 0 and the size at index 1.
        String[] proj = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

        Cursor metadataCursor = contentResolver.query(uri, proj, null, null, null);
        if (metadataCursor != null) {
            try {
                // Only the first row is read. An empty or null cursor leaves the name null and the
                // size 0, and both trigger the fallbacks below.
                if (metadataCursor.moveToFirst()) {
                    fileName = metadataCursor.getString(0);
                    contentSize = metadataCursor.getInt(1);
                }
            } finally {
                metadataCursor.close();
            }
        }

        if (fileName == null) {
            fileName = uri.getLastPathSegment();
        }

        String contentType = contentResolver.getType(uri);
        if (contentType == null) {
            // The type is guessed from the name's extension, and that name may itself be the last
            // path segment chosen above.
            contentType = MimeUtility.getMimeTypeByExtension(fileName);
        }

        long size = contentSize;
        // A size of 0 is treated as unknown, so a file reported as 0 bytes is measured again.
        if (contentSize <= 0) {
            size = readFileSize(contentResolver, uri);
        }

        GenericComposeAttachment genericAttachment = new GenericComposeAttachment();
        genericAttachment.setUri(uri);
        genericAttachment.setLocalUri(uri);
        genericAttachment.setContentType(contentType);
        genericAttachment.setName(fileName);
        genericAttachment.setSize(size);
        // The cast truncates the estimate: 1000 bytes give 1370, 1001 give 1371, and an unreadable
        // size of -1 gives -1.
        genericAttachment.setBase64EncodedSize((int) (size * BASE_64_ENCODING_RATE));
        return genericAttachment;
    }


    private static long readFileSize(ContentResolver contentResolver, Uri uri) {
        long size = -1;
        if (FILE.equals(uri.getScheme())) {
            if (uri.getPath() != null) {
                File file = new File(uri.getPath());
                // File.length returns 0 for a missing or unreadable file, so such a file gives a
                // size of 0 rather than -1.
                size = file.length();
            }
        } else if (CONTENT.equals(uri.getScheme())) {
            try {
                ParcelFileDescriptor fileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                if (fileDescriptor != null) {
                    // The descriptor is closed after its size is read.
                    try {
                        size = fileDescriptor.getStatSize();
                    } finally {
                        fileDescriptor.close();
                    }
                }
            } catch (FileNotFoundException e) {
                Timber.e(e, "contentResolver.openFileDescriptor(uri, r).getStatSize()");
            } catch (IOException e) {
                Timber.e(e, "fileDescriptor.close()");
            }

        }
        return size;
    }

    private static void collectSmartDriveUris(
            ContentResolver contentResolver, List<ComposeAttachment> composeAttachments, Account account)
            throws MessagingException {

        for (ComposeAttachment composeAttachment : composeAttachments) {
            if (composeAttachment instanceof SmartDriveComposeAttachment) {
                SmartDriveComposeAttachment smartDriveComposeAttachment = (SmartDriveComposeAttachment) composeAttachment;
                // String.replace removes every occurrence of the prefix, not just the leading one,
                // and the rest is the SmartDrive path passed to the provider.
                String uriSmartDrive = composeAttachment.getUri().toString().replace(SMARTDRIVE_URI_ATTACHMENT, "");
                // A MessagingException here stops the loop, leaving earlier attachments updated
                // and later ones without a download URI.
                String downloadUri = requestNewDownloadUriFromContentProvider(contentResolver, account, uriSmartDrive);
                smartDriveComposeAttachment.setDownloadUri(downloadUri);
            } else if (composeAttachment instanceof TrinityComposeAttachment) {
                String trinityFileId = composeAttachment.getUri().toString().replace("trinity://", "");
                TrinityComposeAttachment trinityComposeAttachment = (TrinityComposeAttachment) composeAttachment;
                // Trinity attachments get the bare file id as their download URI, and no provider
                // request is made.
                trinityComposeAttachment.setDownloadUri(trinityFileId);
            }
        }
    }

    private static String requestNewDownloadUriFromContentProvider(ContentResolver contentResolver, Account account, String uriSmartDrive)
            throws MessagingException {
        return SmartDriveContentProviderHelper.requestNewDownloadUriFromContentProvider(contentResolver, account, uriSmartDrive);
    }

    public static List<ComposeAttachment> getAttachmentsFromMailCursor(
            ContentResolver contentResolver,
            Mail mail,
            AttachmentProviderClient attachmentProviderClient,
            Account account)
            throws MessagingException {

        List<ComposeAttachment> composeAttachments = new ArrayList<>();
        // Without attachments no cursor is opened, and the SmartDrive pass below runs on an empty
        // list.
        if (mail.hasAttachments()) {
            Cursor attachmentsCursor = null;
            try {
                attachmentsCursor = attachmentProviderClient.getAllAttachments(mail.getId());
                // A null cursor yields an empty list rather than an error.
                while (attachmentsCursor != null && attachmentsCursor.moveToNext()) {
                    ComposeAttachment attachment = ComposeAttachment.getAttachment(attachmentsCursor);
                    // Rows for which getAttachment returns null are skipped.
                    if (attachment != null) {
                        composeAttachments.add(attachment);
                    }
                }
            } finally {
                // Closes the cursor even when reading a row throws.
                Io.closeQuietly(attachmentsCursor);
            }
        }
        collectSmartDriveUris(contentResolver, composeAttachments, account);
        return composeAttachments;
    }
}
