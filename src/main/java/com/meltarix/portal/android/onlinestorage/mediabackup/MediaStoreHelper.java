package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * A help class to room the mediaStore specific logic in one Place.
 */
public class MediaStoreHelper {

    @Inject
    Context context;

    /**
     * Creates a new {@link MediaStoreHelper} and Injects its Dependencies.
     */
    public MediaStoreHelper() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Gets the dateTaken as Unix Time Stamp from the MediaStore, or the current time if none is found.
     *
     * @param mediaType the type of the media resource (1 = image, 0 = video).
     * @param mediaId   the id of the media resource.
     * @return The UnixTimeStamp when the media was taken, or the current time.
     */
    public Long getDateTakenFromDb(int mediaType, final long mediaId) {
        Uri mediaUri;
        // Any media type other than 1 or 0 skips the query and returns the current time.
        if (mediaType == 1) {
            mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType == 0) {
            mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            mediaUri = null;
        }

        Cursor cursor = null;
        if (mediaUri != null) {
            try {
                ContentResolver cr = context.getContentResolver();
                cursor = cr.query(
                        mediaUri,
                        new String[]{Media.DATE_TAKEN},
                        Media._ID + " = ?",
                        new String[]{String.valueOf(mediaId)},
                        null);

                if (cursor != null && cursor.moveToFirst()) {
                    BetterCursor betterCursor = new BetterCursor(cursor);
                    long dateTaken = betterCursor.getLong(Media.DATE_TAKEN);
                    // A zero or negative date counts as missing and falls back to the current
                    // time.
                    if (dateTaken > 0) {
                        return dateTaken;
                    }
                }
            } finally {
                // Closes the cursor even after an early return or an exception; the cursor may be
                // null here.
                Io.closeQuietly(cursor);
            }
        }
        return System.currentTimeMillis();
    }

}
