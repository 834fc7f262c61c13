/*
 * A content provider that answers media store queries from an in-memory SQLite database holding an
 * images table and a video table with the same columns. install registers it under the media store
 * authority, so the module's queries and change observers reach it. addPhoto inserts a row through
 * the content resolver, which routes back to insert and fires the change notification.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's media store as the cloud module reads it: the photos and videos on the device with
 * their folder (bucket), answered from a database by the columns, selection and order asked for.
 */
public class DeviceMediaStore extends ContentProvider {

    private SQLiteDatabase database;

    public static DeviceMediaStore install() {
        return Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, which starts empty on every install.
        database = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            database.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, "
                    + "_display_name TEXT, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER)");
        }
        return true;
    }

    /** A photo taken into the folder: stored on the device and announced as the media store does. */
    public void addPhoto(File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        // The bucket id is the hash of the lowercased folder path, so all files in one folder
        // share a bucket.
        values.put("bucket_id", file.getParentFile().getAbsolutePath().toLowerCase().hashCode());
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("datetaken", file.lastModified());
        getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String table(Uri uri) {
        // Any URI with a video path segment uses the video table; every other URI, images
        // included, uses images.
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Columns, selection and sort order go straight to SQLite, with no grouping or having
        // clause.
        return database.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.insert(table(uri), null, values);
        // This notification is what lets an observer of the images URI see a photo added after it
        // started watching.
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row id is appended to the URI, so row 2 gives the given URI followed by /2.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
