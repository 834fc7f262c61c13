/*
 * Runs a raw SQL query on the loader's background thread and ties the cursor to a notification
 * URI, so a change announced through the content resolver makes the loader run the query again.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

/**
 * Loads a query of a local database (not of a content provider) and loads it again whenever a
 * change of the given URI, or of an URI below it, is announced.
 */
public class DbCursorLoader extends CursorLoader {

    private final Uri notificationUri;
    private final SQLiteDatabase database;
    private final String query;
    private final String[] selectionArgs;
    /**
     * One observer serves the whole loader; its change callback forces a new load.
     */
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public DbCursorLoader(Context context, Uri notificationUri, SQLiteDatabase database, String query,
            String[] selectionArgs) {
        super(context);
        this.notificationUri = notificationUri;
        this.database = database;
        this.query = query;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = database.rawQuery(query, selectionArgs);
        if (cursor != null) {
            // Fills the window now, on the loader's thread, rather than on first use.
            cursor.getCount();
            // A notifyChange on this URI now reaches the cursor, which passes it on to the
            // observer registered next.
            cursor.setNotificationUri(getContext().getContentResolver(), notificationUri);
            cursor.registerContentObserver(observer);
        }
        return cursor;
    }
}
