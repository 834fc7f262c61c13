/*
 * Registers the app's mail provider and the exported folder provider in Robolectric, fills the
 * mail database through the mail provider and reads it back through the folder provider. The
 * folder provider answers queries with the folder rows filtered and sorted as asked. Its insert
 * and delete leave the table unchanged, which the final count through the mail provider confirms.
 */
package com.meltarix.portal.database.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.database.DatabaseModuleAdapter;
import com.meltarix.portal.android.database.MailProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The folder provider that the app exposes under its own package shows the folders of the mail
 * database and changes none.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderProviderTest {

    private static final Uri FOLDERS = Uri.parse("content://de.melvovel.mobile.android.mail.folderprovider");

    @Test
    public void listsTheFoldersOfAnAccountAndChangesNone() {
        final Context context = ApplicationProvider.getApplicationContext();
        final ContentResolver resolver = context.getContentResolver();
        // Both providers are registered before the first resolver call, so the resolver finds a
        // provider for each authority.
        Robolectric.setupContentProvider(MailProvider.class, MailProvider.getAuthority(context));
        Robolectric.setupContentProvider(de.melvovel.mobile.android.mail.provider.FolderProvider.class,
                FOLDERS.getAuthority());
        // The database module is set up before any insert, with an adapter that drops change
        // notifications and crash reports.
        DatabaseModule.init(context, new DatabaseModuleAdapter() {
            @Override
            public void notifyUri(Uri uri) {
            }

            @Override
            public void sendHandledCrash(Exception e, String message) {
            }
        });
        final ContentValues account = new ContentValues();
        // The account row carries only its uid; its generated id links the folders below.
        account.put("uid", "uuid-1");
        final long accountId = ContentUris.parseId(resolver.insert(MailProvider.getAccountUri(context), account));
        for (String path : new String[] {"Work", "INBOX"}) {
            final ContentValues folder = new ContentValues();
            // Both folders share uid 1, and both rows are kept, as the count of 2 shows.
            folder.put("uid", 1);
            folder.put("account_id", accountId);
            folder.put("path", path);
            folder.put("sorting_path", path);
            resolver.insert(MailProvider.getFolderUri(context), folder);
        }

        final String[] selectionArgs = {String.valueOf(accountId)};
        try (Cursor cursor = resolver.query(FOLDERS, new String[] {"path"}, "account_id=?", selectionArgs, "sorting_path")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("INBOX", cursor.getString(0));
        }

        // Insert returns no URI and delete reports zero rows, and the mail provider still sees
        // both folders afterwards.
        assertNull(resolver.insert(FOLDERS, new ContentValues()));
        assertEquals(0, resolver.delete(FOLDERS, null, null));
        try (Cursor cursor = resolver.query(MailProvider.getFolderUri(context), null, null, null, null)) {
            assertEquals(2, cursor.getCount());
        }
    }
}
