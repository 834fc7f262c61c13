/*
 * A content provider that holds no data of its own. query resolves MailProvider's folder uri for
 * its context and passes the caller's projection, selection, arguments and order through
 * unchanged. getType reports one fixed directory type, and the write methods return null or 0.
 */
package com.meltarix.portal.database.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;

/**
 * Read-only view of the folders of all accounts, for components outside the mail database. A
 * query takes the columns, selection and order of the folder table; writes change nothing.
 */
public class FolderProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing needs setting up, because each query resolves its target uri when it runs.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The incoming uri is never used, so any uri routed here returns the same folder rows. The
        // returned cursor belongs to the caller, who must close it.
        return getContext().getContentResolver().query(MailProvider.getFolderUri(getContext()), projection,
                selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // A single directory type, matching the fact that every query yields a set of folder rows.
        return "vnd.android.cursor.dir/vnd.com.meltarix.portal.mail.folder";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
