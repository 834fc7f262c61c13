/*
 * Exercises MailProvider through a content provider registered on Robolectric, along with the DAOs
 * from DatabaseModule. setUp registers the provider and starts DatabaseModule with an adapter that
 * records every notified URI. It then inserts one account with its INBOX folder and clears the
 * recorded URIs, so each test sees only its own notifications. The mail helper builds rows for
 * that account and inbox. Tests write them through the provider's URIs and read them back through
 * queries, a ContentObserver and the MailDao.
 */
package com.meltarix.portal.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.database.dao.InsertFailedException;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.database.entities.MailEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The mail database as the app uses it: through MailProvider's URIs and the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class MailProviderTest {

    /**
     * The URIs handed to DatabaseModuleAdapter.notifyUri, kept in call order; the bulk-insert test
     * compares them as an exact list.
     */
    private final List<Uri> adapterUris = new ArrayList<>();
    private Context context;
    private ContentResolver resolver;
    private long accountId;
    private long inboxId;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        resolver = context.getContentResolver();
        // The provider is registered under MailProvider.getAuthority, so resolver calls with
        // MailProvider's URIs reach it.
        Robolectric.setupContentProvider(MailProvider.class, MailProvider.getAuthority(context));
        // sendHandledCrash does nothing here, so errors reported through it do not fail a test by
        // themselves.
        DatabaseModule.init(context, new DatabaseModuleAdapter() {
            @Override
            public void notifyUri(Uri uri) {
                adapterUris.add(uri);
            }

            @Override
            public void sendHandledCrash(Exception e, String message) {
            }
        });
        final ContentValues account = new ContentValues();
        account.put("uid", "uuid-1");
        account.put("name", "anna@example.com");
        // parseId reads the new row's id from the URI that insert returns.
        accountId = ContentUris.parseId(resolver.insert(MailProvider.getAccountUri(context), account));
        inboxId = insertFolder(accountId, "INBOX", 0);
        // The account and folder inserts can record URIs too; clearing here leaves each test only
        // its own.
        adapterUris.clear();
    }

    private long insertFolder(long account, String path, int type) {
        final ContentValues folder = new ContentValues();
        // Each folder made here has uid 1; setUp makes just the one inbox.
        folder.put("uid", 1);
        folder.put("account_id", account);
        folder.put("name", path);
        folder.put("path", path);
        folder.put("type", type);
        folder.put("sorting_path", path);
        return ContentUris.parseId(resolver.insert(MailProvider.getFolderUri(context), folder));
    }

    /**
     * Every row is unread, not hidden and in the inbox. internal_date is the date given, which
     * sets the list order in the queries below.
     */
    private ContentValues mail(String uid, long date) {
        final ContentValues mail = new ContentValues();
        mail.put("uid", uid);
        mail.put("folder_id", inboxId);
        mail.put("account_id", accountId);
        mail.put("subject", "Subject " + uid);
        mail.put("from_column", "Bob <bob@example.com>");
        mail.put("internal_date", date);
        mail.put("unread", true);
        mail.put("hidden", 0);
        return mail;
    }

    @Test
    public void syncedMailsAreReadBackByTheListQuery() {
        // Both rows go in one batch through the no-notification URI.
        final int inserted = resolver.bulkInsert(MailProvider.getMailUriWithNoNotification(context),
                new ContentValues[] {mail("m1", 1000), mail("m2", 2000)});
        assertEquals(2, inserted);
        // the no-notification URI is announced once, for the whole batch
        assertEquals(Arrays.asList(MailProvider.getMailUri(context), MailProvider.getMailExtendedViewUri(context)),
                adapterUris);

        // The helper never sets mail_type, yet both rows match 'email'. With internal_date DESC,
        // m2 (2000) comes before m1 (1000).
        try (Cursor cursor = resolver.query(MailProvider.getMailExtendedViewUri(context),
                MailProvider.getMailListProjection(), "folder_id=? AND hidden=? AND mail_type=?",
                new String[] {String.valueOf(inboxId), "0", "email"}, "internal_date DESC")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("m2", cursor.getString(cursor.getColumnIndex("uid")));
            // account_uid comes back as the uid of the account inserted in setUp.
            assertEquals("uuid-1", cursor.getString(cursor.getColumnIndex("account_uid")));
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("type")));
        }
    }

    @Test
    public void aMailSyncedAgainReplacesTheStoredOne() {
        // The second insert has the same uid m1 with unread set to false. Afterwards there is one
        // row, and it reads unread 0.
        resolver.insert(MailProvider.getMailUri(context), mail("m1", 1000));
        final ContentValues again = mail("m1", 1000);
        again.put("unread", false);
        resolver.insert(MailProvider.getMailUri(context), again);

        try (Cursor cursor = resolver.query(MailProvider.getMailUri(context), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("unread")));
        }
    }

    @Test
    public void flagChangesReachTheObserversOfTheListUnlessSentWithoutUpdate() {
        final long mailId = ContentUris.parseId(resolver.insert(MailProvider.getMailUri(context), mail("m1", 1000)));
        final List<Uri> heard = new ArrayList<>();
        // The observer watches the extended view URI and its descendants (true), collecting each
        // changed URI.
        resolver.registerContentObserver(MailProvider.getMailExtendedViewUri(context), true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                heard.add(uri);
            }
        });
        final ContentValues starred = new ContentValues();
        starred.put("starred", true);

        // Through the NoUpdate URI the row is still updated (count 1), but no observer is called.
        assertEquals(1, resolver.update(MailProvider.getSingleMailUriWithNoUpdate(context, mailId), starred, null, null));
        assertTrue(heard.isEmpty());

        // starred is still in the values; unread=false is added to it for the second update.
        starred.put("unread", false);
        assertEquals(1, resolver.update(MailProvider.getSingleMailUri(context, mailId), starred, null, null));
        // Exactly one notification reaches the list's observer for this update, and the adapter
        // also gets the plain mail URI.
        assertEquals(1, heard.size());
        assertTrue(adapterUris.contains(MailProvider.getMailUri(context)));
    }

    @Test
    public void deletingAnAccountRemovesItsFoldersMailsAndIdentities() {
        resolver.insert(MailProvider.getMailUri(context), mail("m1", 1000));
        final ContentValues identity = new ContentValues();
        identity.put("account_id", accountId);
        identity.put("address", "anna@example.com");
        resolver.insert(MailProvider.getIdentitiesUri(context), identity);

        // Deleting the account row returns 1. The loop below then finds no folders, mails or
        // identities left.
        assertEquals(1, resolver.delete(MailProvider.getSingleAccountUri(context, accountId), null, null));

        for (Uri uri : Arrays.asList(MailProvider.getFolderUri(context), MailProvider.getMailUri(context),
                MailProvider.getIdentitiesUri(context))) {
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                // The URI string is the assert message, so a failure names the table that still
                // has rows.
                assertEquals(uri.toString(), 0, cursor.getCount());
            }
        }
    }

    @Test
    public void theMailDaoReadsAndWritesMailEntities() throws InsertFailedException {
        final MailDao mailDao = DatabaseModule.getDatabaseComponent().getMailDao();
        final long firstId = ContentUris.parseId(resolver.insert(MailProvider.getMailUri(context), mail("m1", 1000)));
        resolver.insert(MailProvider.getMailUri(context), mail("m2", 2000));

        final MailEntity first = mailDao.getMail(firstId);
        assertEquals("m1", first.getUid());
        assertEquals("Bob <bob@example.com>", first.getFrom());
        assertTrue(first.isUnread());
        // An id with no row gives null, not an exception.
        assertNull(mailDao.getMail(firstId + 100));

        // m3 does not exist and is skipped, so two entities come back, m2 before m1.
        final List<MailEntity> byUid = mailDao.getMailsByUuids(accountId, Arrays.asList("m1", "m2", "m3"));
        assertEquals(Arrays.asList("m2", "m1"), Arrays.asList(byUid.get(0).getUid(), byUid.get(1).getUid()));

        // Clearing the id lets insert create a new row. insert returns that row's id, which
        // getMail reads back.
        first.setId(null);
        first.setUid("m3");
        first.setUnread(false);
        final MailEntity copy = mailDao.getMail(mailDao.insert(first));
        assertEquals("m3", copy.getUid());
        assertFalse(copy.isUnread());
    }

    @Test(expected = InsertFailedException.class)
    public void aMailOfAnUnknownFolderIsNotInserted() throws InsertFailedException {
        // The test starts from a stored, valid mail so that only the folder id differs.
        final MailEntity mail = DatabaseModule.getDatabaseComponent().getMailDao()
                .getMail(ContentUris.parseId(resolver.insert(MailProvider.getMailUri(context), mail("m1", 1000))));
        mail.setId(null);
        // No folder has this id, so the DAO insert must throw InsertFailedException.
        mail.setFolderId(inboxId + 100);
        DatabaseModule.getDatabaseComponent().getMailDao().insert(mail);
    }
}
