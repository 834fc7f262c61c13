/*
 * Checks the provider clients under Robolectric by writing data through one client or the content
 * resolver and reading it back through the queries the screens use. setUp takes the context and
 * clients from the application component and creates one account and its inbox folder. Every test
 * links its rows to those two ids. syncedMail builds the mail rows through fillMailContentValues,
 * so rows written by a batch and rows inserted through the resolver have the same columns. The
 * tests cover batch writes and list order, hidden mails per folder, storing and serving an
 * attachment, a draft whose body file cannot be written, and replacing identities.
 */
package com.meltarix.portal.database.providers.clients;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.providers.AttachmentProvider;
import com.meltarix.portal.injection.ApplicationComponent;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.Identity;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The provider clients as the sync, the mail list, the attachment view and the identity settings
 * use them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderClientsTest {

    /**
     * Source of the context and of every provider client used here; setUp fetches it again before
     * each test.
     */
    private ApplicationComponent component;
    private Context context;
    private MailProviderClient mailProviderClient;
    /**
     * Ids of the account and inbox created in setUp. Every mail, attachment and identity in the
     * tests refers to them.
     */
    private long accountId;
    private long inboxId;

    @Before
    public void setUp() {
        component = ComponentProvider.getApplicationComponent();
        context = component.getApplicationContext();
        mailProviderClient = component.getMailProviderClient();
        // parseId reads the numeric last segment of the returned URI, so addAccount has to return
        // the URI of the new row; the same holds for addFolder below.
        accountId = ContentUris.parseId(component.getAccountProviderClient().addAccount("uuid-1", "anna@example.com", 1));
        inboxId = ContentUris.parseId(component.getFolderProviderClient().addFolder(1, accountId, "Inbox", "INBOX",
                0, 0, 0, 0, true, -1, 0, 0, "INBOX", 0));
    }

    /**
     * Builds the values of one inbox mail as the sync fills them. The uid also forms the subject,
     * date fills both date arguments, and unread sets the read flag. A caller may overwrite a
     * column, as folder_id, before inserting.
     */
    private ContentValues syncedMail(String uid, long date, boolean unread) {
        return mailProviderClient.fillMailContentValues(uid, inboxId, accountId, "Subject " + uid, null,
                "Bob <bob@example.com>", null, "anna@example.com", null, null, date, date, null, null, null,
                "text", "preview", false, unread, false, false, false, 0, false, null, null, false, false, 0,
                false, null, null, "email");
    }

    @Test
    public void foldersAndMailsWrittenBySyncAreReadBackByTheListQueries() throws Exception {
        // Both mails are queued on a freshly reset batch, and commit writes them to the provider.
        final MailProviderBatchOperation batch = new MailProviderBatchOperation();
        batch.reset();
        batch.addMail(syncedMail("m1", 1000, false));
        batch.addMail(syncedMail("m2", 2000, true));
        batch.commit();

        // Runs the mail list's own query with its projection and an empty filter set, so no filter
        // narrows the result.
        final List<MailListMailItem> items = mailProviderClient.getAllMailsAsListItem(inboxId, false, false, false,
                MailProvider.getMailListProjection(), Collections.<MailFilter>emptySet());
        assertEquals(2, items.size());
        // m2 has date 2000 and m1 has date 1000, so m2 at index 0 shows that the list puts the
        // later mail first and keeps each row's read state.
        assertEquals("m2", items.get(0).getUid());
        assertTrue(items.get(0).isUnread());
        assertFalse(items.get(1).isUnread());
        // The folder lookup by account and server name must find the same inbox row that setUp
        // inserted.
        assertEquals(inboxId, component.getFolderProviderClient().getMailFolder(accountId, "INBOX").getId());
        assertEquals(2, mailProviderClient.getMailUids(inboxId, false, true).size());
    }

    @Test
    public void swipedMailsAreOnlyThoseHiddenInTheGivenFolder() {
        // A second folder of the same account, so the hidden flag can be set on mails in two
        // folders.
        final long projectsId = ContentUris.parseId(component.getFolderProviderClient().addFolder(2, accountId, "Projects",
                "Projects", 0, 0, 0, 7, true, -1, 0, 0, "Projects", 0));
        final ContentValues projectsMail = syncedMail("m2", 2000, false);
        // Same values as an inbox mail except for folder_id, so the two mails differ only in
        // folder and uid.
        projectsMail.put("folder_id", projectsId);
        final ContentResolver resolver = context.getContentResolver();
        final long inboxMailId = ContentUris.parseId(resolver.insert(MailProvider.getMailUri(context), syncedMail("m1", 1000, false)));
        final long projectsMailId = ContentUris.parseId(resolver.insert(MailProvider.getMailUri(context), projectsMail));
        // Both mails are marked hidden in one call with the value 1.
        mailProviderClient.setMessageHidden(new long[]{inboxMailId, projectsMailId}, 1);

        // Both mails are hidden, but only the inbox mail may come back, because the query is given
        // the inbox id.
        try (Cursor cursor = mailProviderClient.getSwipedMails(inboxId, new String[]{"_id"})) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(inboxMailId, cursor.getLong(cursor.getColumnIndex("_id")));
        }
    }

    @Test
    public void attachmentsAreStoredAndServedByTheAttachmentProvider() throws Exception {
        // The attachment below needs the row id of a stored mail to refer to.
        final long mailId = ContentUris.parseId(context.getContentResolver()
                .insert(MailProvider.getMailUri(context), syncedMail("m1", 1000, true)));
        // The file in the cache directory holds the content, and the attachment row records only
        // its file URI.
        final File file = new File(context.getCacheDir(), "report.pdf");
        final byte[] content = "%PDF report".getBytes(StandardCharsets.UTF_8);
        FileUtils.writeByteArrayToFile(file, content);
        final AttachmentProviderClient attachmentProviderClient = component.getAttachmentProviderClient();
        // content.length is passed as the size, and the file URI string is the stored location
        // that the provider later reads from.
        final long attachmentId = ContentUris.parseId(attachmentProviderClient.addAttachment(null, null, mailId,
                "report.pdf", "application/pdf", content.length, 7, null, null, 1, false,
                Uri.fromFile(file).toString(), null));
        assertEquals(1, attachmentProviderClient.getAttachmentsCount(mailId));

        // Registers the attachment provider under the authority of its content URI, so the
        // resolver routes the uri below to it.
        Robolectric.setupContentProvider(AttachmentProvider.class, AttachmentProvider.getContentURI().getAuthority());
        // The attachment's URI is the provider's content URI with the attachment id appended.
        final Uri uri = AttachmentProvider.getContentURI().buildUpon().appendPath(String.valueOf(attachmentId)).build();
        final ContentResolver resolver = context.getContentResolver();
        // The provider answers with the stored MIME type, streams the bytes of the file, and
        // reports the stored file name as _display_name.
        assertEquals("application/pdf", resolver.getType(uri));
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(content, IOUtils.toByteArray(in));
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("report.pdf", cursor.getString(cursor.getColumnIndex("_display_name")));
        }
    }

    @Test
    public void draftWhoseBodyCannotBeWrittenIsNotStored() throws Exception {
        // a file where the account's body folder should be: the body file cannot be created
        FileUtils.touch(new File(new File(context.getCacheDir(), BodyFileHelper.BODY_DIR_NAME), String.valueOf(accountId)));

        // The add is expected to return null, and the folder must stay empty, so a failed body
        // write leaves no mail row behind.
        assertNull(mailProviderClient.addMailToDraftsOrOutbox("<p>Plan</p>", inboxId, accountId, "Plan", null,
                "anna@example.com", "bob@example.com", "", "", 1000, "", "", null, null, "Plan", false, false,
                false, 0, false, null, 3, false, false, true));
        assertEquals(0, mailProviderClient.getMails(inboxId, false, false).size());
    }

    @Test
    public void identitiesAreListedAndReplaced() {
        final IdentitiesProviderClient identitiesProviderClient = component.getIdentitiesProviderClient();
        final Account account = new Account();
        account.setName("Anna");
        account.setEmail("anna@example.com");
        // The first call stores an identity for the account's name and address.
        identitiesProviderClient.extractAndPersistIdentities(account, accountId, false);
        account.setName("Anna Example");
        // The second call runs with the flag set after the name changed. The count of one and the
        // new name below show that it replaced the first identity and did not add a second one.
        identitiesProviderClient.extractAndPersistIdentities(account, accountId, true);

        assertEquals(1, identitiesProviderClient.getIdentityCountForAccount(accountId));
        try (Cursor cursor = identitiesProviderClient.getAllIdentitiesForAccount(accountId, null)) {
            cursor.moveToFirst();
            // Identity reads its fields from the cursor's current row, so moveToFirst has to come
            // first.
            final Identity identity = new Identity(cursor);
            assertEquals("Anna Example", identity.getName());
            assertEquals("anna@example.com", identity.getEmail());
        }
    }
}
