/*
 * Checks the observers that ObserverProvider hands out, against a real MailProvider registered in
 * Robolectric. A folder observer calls back only when its own folder is deleted, and a mail
 * observer calls back on a new mail until it is unregistered. Setup registers the provider,
 * initialises DatabaseModule with an adapter whose callbacks do nothing, and inserts one account
 * and two folders through the content resolver. Each change goes through the resolver, and the
 * main looper is then idled so observer callbacks have run before the counts are asserted.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.database.DatabaseModuleAdapter;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.ui.folder.FolderObserver;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mail list reloads, updates its sync state and leaves a deleted folder through these observers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObserverProviderTest {

    private Context context;
    private ContentResolver resolver;
    private ObserverProvider observerProvider;
    private long accountId;
    private long inboxId;
    private long otherFolderId;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        resolver = context.getContentResolver();
        // The provider is registered under its authority before any resolver call, so the inserts
        // below reach it.
        Robolectric.setupContentProvider(MailProvider.class, MailProvider.getAuthority(context));
        // DatabaseModule is initialised before the first insert; the adapter's notifyUri and
        // sendHandledCrash are left empty, so they have no effect here.
        DatabaseModule.init(context, new DatabaseModuleAdapter() {
            @Override
            public void notifyUri(Uri uri) {
            }

            @Override
            public void sendHandledCrash(Exception e, String message) {
            }
        });
        ContentValues account = new ContentValues();
        account.put("uid", "uuid-1");
        account.put("name", "anna@example.com");
        // Folders carry the account's id, so the account is inserted first and its id is parsed
        // from the returned row Uri.
        accountId = ContentUris.parseId(resolver.insert(MailProvider.getAccountUri(context), account));
        inboxId = insertFolder("INBOX", 0);
        otherFolderId = insertFolder("Projects", 7);
        observerProvider = new ObserverProvider(context);
    }

    /**
     * Inserts a folder row for the account and returns its id; the uid is the path's hash code, so
     * the same path always yields the same uid.
     */
    private long insertFolder(String path, int type) {
        ContentValues folder = new ContentValues();
        folder.put("uid", path.hashCode());
        folder.put("account_id", accountId);
        folder.put("name", path);
        folder.put("path", path);
        folder.put("type", type);
        folder.put("sorting_path", path);
        return ContentUris.parseId(resolver.insert(MailProvider.getFolderUri(context), folder));
    }

    /**
     * Updates only last_synced on the folder, a change that is not a deletion, then idles the main
     * looper so any callback it triggers has run before the caller asserts.
     */
    private void setLastSynced(long folderId) {
        ContentValues values = new ContentValues();
        values.put("last_synced", System.currentTimeMillis());
        resolver.update(MailProvider.getSingleFolderUri(context, folderId), values, null, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void folderObserverReportsOnlyTheDeletionOfItsFolder() {
        AtomicInteger deletions = new AtomicInteger();
        FolderObserver folderObserver = observerProvider.provideFolderObserver(deletions::incrementAndGet);
        folderObserver.register(otherFolderId);

        // An update to the watched folder and the deletion of a different folder must both leave
        // the count at zero.
        setLastSynced(otherFolderId);
        resolver.delete(MailProvider.getSingleFolderUri(context, inboxId), null, null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, deletions.get());

        resolver.delete(MailProvider.getSingleFolderUri(context, otherFolderId), null, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, deletions.get());

        // After unregister, inserting a new folder into the same table leaves the count at one.
        folderObserver.unregister();
        insertFolder("Later", 7);
        ShadowLooper.idleMainLooper();
        assertEquals(1, deletions.get());
    }

    @Test
    public void mailDbObserverReportsNewMailsUntilUnregistered() {
        AtomicInteger changes = new AtomicInteger();
        MailDbObserver mailDbObserver = observerProvider.provideMailDbObserver(changes::incrementAndGet);
        mailDbObserver.register();

        // insertMail idles the main looper itself, so the count can be asserted immediately
        // afterwards.
        insertMail("<1@example.com>");
        assertEquals(1, changes.get());

        mailDbObserver.unregister();
        insertMail("<2@example.com>");
        assertEquals(1, changes.get());
    }

    /**
     * Inserts a mail into the inbox for the account and idles the main looper; each call in the
     * tests passes its own uid.
     */
    private void insertMail(String uid) {
        ContentValues mail = new ContentValues();
        mail.put("uid", uid);
        mail.put("folder_id", inboxId);
        mail.put("account_id", accountId);
        mail.put("subject", "Hello");
        resolver.insert(MailProvider.getMailUri(context), mail);
        ShadowLooper.idleMainLooper();
    }
}
