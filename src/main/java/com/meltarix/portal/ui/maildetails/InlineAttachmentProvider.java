/*
 * Serves read-only file descriptors for inline mail attachments addressed as
 * /mailId/Attachment/encodedCid, looking up the attachment row through the attachment client and
 * opening its local file. Paths that don't match that shape fall back to two fixed debug URIs,
 * /log and /mdb, which open the cached debug log or the mail database. query answers only those
 * two, with a display name, and every write method and getType throw.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Base64;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.injection.ComponentProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Provides attachment files via "/mailId/Attachment/encodedCid" path.
 */
public class InlineAttachmentProvider extends ContentProvider {

    /**
     * Matches the whole path: a run of digits for the mail id, then a URL-safe Base64 token
     * without padding characters.
     */
    private static final Pattern URI_PATH_PATTERN = Pattern.compile("/(\\d+)/Attachment/([A-Za-z0-9_-]+)");
    private static final String CID_PREFIX = "cid:";

    /**
     * Filled lazily on the first openFile call from the application component, since onCreate does
     * no setup.
     */
    AttachmentProviderClient attachmentProviderClient;


    public static String getAuthority(Context context) {
        return context.getPackageName() + ".InlineAttachment";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        if (attachmentProviderClient == null) {
            attachmentProviderClient = ComponentProvider.getApplicationComponent().getAttachmentProviderClient();
        }
        // For example, /42/Attachment/<token> gives mail id 42 and a token for getCid to decode;
        // any other shape, including a trailing slash, goes to handleDebugUris.
        Matcher matcher = URI_PATH_PATTERN.matcher(uri.getPath());
        if (matcher.matches()) {
            BetterCursor betterCursor = null;
            try {
                String mailId = matcher.group(1);
                String cid = getCid(matcher.group(2));
                // If the digit run is too long for a long, Long.valueOf throws
                // NumberFormatException, which this catch doesn't handle.
                betterCursor = attachmentProviderClient.getInlineAttachment(Long.valueOf(mailId), cid);
                if (betterCursor != null && betterCursor.moveToFirst()) {
                    return createParcelFileDescriptor(betterCursor);
                }
            } catch (FileNotFoundException fileNotFoundException) {
                Timber.e(fileNotFoundException, "File not found for uri %s", uri.toString());
            } finally {
                // The cursor is closed on every path, including after a descriptor is returned;
                // the descriptor itself stays open for the caller.
                Io.closeQuietly(betterCursor);
            }
            // Reached when no attachment row matches or its file is missing.
            return null;
        } else {
            return handleDebugUris(uri);
        }
    }

    /**
     * Used only for paths the attachment pattern rejects; a null context or an unknown URI gives
     * null.
     */
    private ParcelFileDescriptor handleDebugUris(Uri uri) {
        try {
            Context context = getContext();
            if (context != null) {
                File dataDir = context.getCacheDir();
                if (isLogUri(uri)) {
                    return ParcelFileDescriptor.open(new File(dataDir.getAbsolutePath(), "debug.log"),
                            ParcelFileDescriptor.MODE_READ_ONLY);
                } else if (isMdbUri(uri)) {
                    File database = context.getDatabasePath("MailDB.db");
                    return ParcelFileDescriptor.open(database, ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
            return null;
        } catch (FileNotFoundException fileNotFoundException) {
            Timber.e(fileNotFoundException, "File not found for uri %s", uri.toString());
            return null;
        }
    }

    private boolean isLogUri(Uri uri) {
        // Compares the full URI, so the scheme, this package's authority and the exact /log path
        // must all match.
        return uri.equals(Uri.parse("content://" + getAuthority(getContext()) + "/log"));
    }

    /**
     * @param betterCursor containing the local_path_uri of the selected attachment.
     * @return a parcelFileDescriptor from the uri, if the uri is not null, otherwise null.
     */
    protected ParcelFileDescriptor createParcelFileDescriptor(BetterCursor betterCursor)
        throws FileNotFoundException {
        // Only the path part of the stored URI is used, so the file is opened directly whatever
        // its scheme.
        String localFileUriString = betterCursor.getString("local_path_uri");
        if (null != localFileUriString) {
            Uri localFileUri = Uri.parse(localFileUriString);
            return ParcelFileDescriptor.open(new File(localFileUri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        } else {
            return null;
        }
    }

    /**
     * decode the cid and extracts the contentId.
     */
    private String getCid(String encodedCid) {
        // URL_SAFE decoding expects '-' and '_' in place of '+' and '/', the same characters the
        // path pattern allows.
        byte[] decodedCidBytes = Base64.decode(encodedCid, Base64.URL_SAFE);
        String decodedCidString = new String(decodedCidBytes, Charsets.UTF_8);
        // Everything after the first "cid:" is the content id, so "cid:abc" gives "abc"; if the
        // prefix is absent, indexOf returns -1 and substring starts at 3, dropping three
        // characters.
        int indexOfCid = decodedCidString.indexOf("cid:");
        return decodedCidString.substring(indexOfCid + CID_PREFIX.length());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isLogUri(uri)) {
            return generateCursorForDebugFiles(new Object[]{"debug.log"});
        } else if (isMdbUri(uri)) {
            // The reported display name differs from the MailDB.db file that openFile opens for
            // this URI.
            return generateCursorForDebugFiles(new Object[]{"Database.db"});
        }
        // Any other URI, including attachment URIs, can't be queried.
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    private boolean isMdbUri(Uri uri) {
        return uri.equals(Uri.parse("content://" + getAuthority(getContext()) + "/mdb"));
    }

    private Cursor generateCursorForDebugFiles(Object[] row) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
        matrixCursor.addRow(row);
        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public boolean onCreate() {
        return true;
    }
}
