/*
 * Loads a down-sampled bitmap of the most recently added image for the offer notification. It
 * queries the media store for image paths newest first, reads only the first row, measures the
 * file, then decodes it with a sample size that brings the longer side near the thumbnail size.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.meltarix.portal.android.lib.util.Io;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The newest photo of the device, shown in the notification that offers the media backup.
 */
public class AutoBackupAdvertisingMediaStore {

    /**
     * Target length in pixels for the longer side; the decoder may return something larger.
     */
    private static final int THUMBNAIL_SIZE = 256;

    private final Context context;

    @Inject
    public AutoBackupAdvertisingMediaStore(Context context) {
        this.context = context;
    }

    /**
     * @return a small copy of the newest photo, or null when there is none or it cannot be read
     */
    public Bitmap getLatestImageThumbnail() {
        Cursor cursor = null;
        try {
            // Only the file path column is requested, sorted by DATE_ADDED descending, so the
            // first row is the newest image.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor or an empty result both mean there is no photo to show.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(0);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; if the
            // file cannot be decoded they stay at -1.
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Example: 4000x3000 gives 4000 / 256 = 15, and the decoder rounds that down to a
            // power of two, 8, for a 500x375 bitmap. A 200x100 image gives 0, raised to 1. Failed
            // bounds give -1 / 256 = 0, also 1.
            options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / THUMBNAIL_SIZE);
            return BitmapFactory.decodeFile(path, options);
        } catch (RuntimeException e) {
            Timber.w(e, "Could not read the newest photo");
            return null;
        } finally {
            // Runs on every path, including the early return, so the cursor is closed once
            // whatever happened.
            Io.closeQuietly(cursor);
        }
    }
}
