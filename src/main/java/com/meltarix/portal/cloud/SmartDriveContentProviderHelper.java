/*
 * Talks to the SmartDrive content provider through ContentResolver.query calls whose URIs carry
 * every argument as query parameters. One call asks the provider to drop its database for an
 * account and treats any returned cursor as success. The other sends account credentials and a
 * file's resource key, then reads a download URL from the first row; an empty URL is turned into
 * an error message via SlimErrorType. Every cursor obtained is closed before the method returns.
 */
package com.meltarix.portal.cloud;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.core.exception.MessagingException;

/**
 * Helper to query the smart drive content provider
 */
public abstract class SmartDriveContentProviderHelper {

    private static final String SMART_DRIVE_CONTENT_PROVIDER_URI_DOWNLOAD_ACTION =
            "content://de.melvovel.mobile.android.mail.SmartDriveContentProvider/download_uri";

    // delete cloud db if account is deleted
    private static final String SMART_DRIVE_CONTENT_PROVIDER_URI_DELETE_DB_ACTION =
            "content://de.melvovel.mobile.android.mail.SmartDriveContentProvider/delete_db";

    private SmartDriveContentProviderHelper() {
    }

    /**
     * Delete SmartDrive Db when account is deleted
     * @return true if db is deleted
     */
    @SuppressLint("Recycle")
    public static boolean deleteCloudDbForAccountId(final ContentResolver contentResolver,
            final String smartDriveAccountUuid) {
        // Only the account UUID is sent. Because the provider is reached by query rather than
        // ContentResolver.delete, success is judged only by whether a cursor comes back.
        final Uri smartDriveContentProviderUriDeleteDbAction =
                appendAccountUuidToUri(Uri.parse(SMART_DRIVE_CONTENT_PROVIDER_URI_DELETE_DB_ACTION),
                        smartDriveAccountUuid);
        final Cursor cloudCursor = contentResolver.query(smartDriveContentProviderUriDeleteDbAction, null, null, null, null);

        if (cloudCursor != null) {
            // The cursor's rows are never read; it is closed at once.
            closeCursor(cloudCursor);
            return true;
        }

        closeCursor(cloudCursor);
        return false;
    }

    private static Uri appendAccountUuidToUri(final Uri uri, final String smartDriveAccountUuid) {
        final Uri.Builder builder = uri.buildUpon();
        // Uri.Builder percent-encodes the value, so the UUID arrives intact whatever characters it
        // holds.
        builder.appendQueryParameter("key_account_id", smartDriveAccountUuid);
        return builder.build();
    }

    /**
     * Requests a new download uri from the SmartDrive content provider
     * @param contentResolver ContentResolver
     * @param account {@link Account}
     * @param fileResourceKey fileResourceKey
     *
     * @return String smartDriveFilePath if success
     * @throws MessagingException in case of any problem
     */
    @SuppressLint("Recycle")
    public static String requestNewDownloadUriFromContentProvider(final ContentResolver contentResolver,
            final Account account,
            final String fileResourceKey) throws MessagingException {

        // Credentials come straight from the portal account. getAndroidAccount must not return
        // null, since appendParametersToUri reads its name and type.
        final SmartDriveCredentials requestCredentials = new SmartDriveCredentials(account.getUuid(),
                account.getAndroidAccount(), account.getMobileContextEndpoint());

        final Uri smartDriveContentProviderUri =
                appendParametersToUri(Uri.parse(SMART_DRIVE_CONTENT_PROVIDER_URI_DOWNLOAD_ACTION),
                        requestCredentials,
                        fileResourceKey);

        final Cursor cursor = contentResolver.query(smartDriveContentProviderUri, null, null, null, null);

        if (cursor != null) {
            try {
                // Only the first row is used. An empty cursor falls through the finally block to
                // the No result exception.
                if (cursor.moveToFirst()) {
                    final BetterCursor result = new BetterCursor(cursor);
                    final String smartDriveFilePath = result.getString("key_result_download_url");
                    // An empty URL means failure: the error code is read from the key_result_error
                    // column and converted by SlimErrorType.Companion.fromInt, whose text ends the
                    // exception message.
                    if (StringUtils.isEmpty(smartDriveFilePath)) {
                        final int errorCode = result.getInt(SmartDriveActivityHelper.KEY_RESULT_ERROR);
                        final String errorMessage = "SmartDriveContentProvider has failed with error: "
                                + SlimErrorType.Companion.fromInt(errorCode);
                        throw new MessagingException(errorMessage);
                    }
                    return smartDriveFilePath;
                }
            } finally {
                // This runs on every exit from the try, including the MessagingException thrown
                // above, so the cursor is closed in all cases.
                closeCursor(cursor);
            }
        }

        // This is reached when query returns null or the cursor has no rows.
        throw new MessagingException("No result");
    }

    /**
     * This is null-safe, so callers can pass the result of query unchecked.
     */
    private static void closeCursor(final Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    private static Uri appendParametersToUri(final Uri uri,
            final SmartDriveCredentials credentials,
            final String fileResourceKey) {

        final Uri.Builder builder = uri.buildUpon();
        // Five parameters are sent: the portal account UUID, the Android account name and type,
        // the context endpoint and the file's resource key.
        builder.appendQueryParameter("key_account_id", credentials.getAccountUuid());
        builder.appendQueryParameter("key_android_account_name", credentials.getAccount().name);
        builder.appendQueryParameter("key_android_account_type", credentials.getAccount().type);
        builder.appendQueryParameter("key_context_endpoint", credentials.getContextEndpoint());
        builder.appendQueryParameter("key_resource_id", fileResourceKey);

        return builder.build();
    }
}
