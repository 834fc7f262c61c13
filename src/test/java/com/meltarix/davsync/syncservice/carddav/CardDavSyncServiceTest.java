package com.meltarix.davsync.syncservice.carddav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.meltarix.davsync.syncservice.AuthorityConfigService;
import com.meltarix.davsync.syncservice.setup.ParcelableAuthorityConfig;
import com.meltarix.davsync.syncservice.ui.TooManyDeletesActivity;
import com.meltarix.portal.authorities.AuthorityConfigProviderService;
import com.meltarix.portal.core.RestMailTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Telephone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.carddav.CardDavServer;
import stubs.contacts.InMemoryContactsProvider;

/**
 * The contacts sync as the sync framework runs it: the sync adapter of {@link CardDavSyncService}, for the account
 * that the app's login made (its tokens come from the app's authenticator), against the CardDAV server replacement
 * and the in-memory contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class CardDavSyncServiceTest
{
    static final String SCOPE = "carddav";
    static final String AUTHORITY = ContactsContract.AUTHORITY;

    private final RestMailTestSupport support = new RestMailTestSupport();
    private Context context;
    private Account account;
    private CardDavServer cardDav;


    @Before
    public void setUp() throws Exception
    {
        context = ApplicationProvider.getApplicationContext();
        support.start();
        cardDav = new CardDavServer(support.mail::accountOfToken);
        support.server.register(CardDavServer.ROOT, cardDav);
        account = support.signIn().getAndroidAccount(context);

        Robolectric.setupContentProvider(InMemoryContactsProvider.class, AUTHORITY);
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ContentResolver.setIsSyncable(account, AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, AUTHORITY, true);

        // the app's authority configuration (raw/authority_configs, the CardDAV server at https://localhost:18080/carddav/),
        // which the sync adapter binds
        bindAuthorityConfig(Robolectric.setupService(AuthorityConfigProviderService.class).onBind(null));
    }


    @After
    public void tearDown()
    {
        support.stop();
    }


    @Test
    public void contactsOfTheServerAppearOnTheDevice() throws Exception
    {
        String ann = cardDav.putCard("ann.vcf", card("uid-ann", "Ann", "Example", "ann@example.com"));
        cardDav.putCard("bob.vcf", card("uid-bob", "Bob", "Builder", "bob@example.com"));

        SyncResult result = sync(new Bundle());

        assertFalse(result.hasError());
        assertEquals(2, rawContacts(null).size());
        long annId = rawContactId("sourceid=?", ann);
        assertEquals("Ann Example", dataValue(annId, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals("ann@example.com", dataValue(annId, CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Email.ADDRESS));
        assertEquals("uid-ann", rawContactValue(annId, ContactsContract.RawContacts.SYNC2));
        assertEquals("0", rawContactValue(annId, ContactsContract.RawContacts.DIRTY));
    }


    @Test
    public void contactAddedOnTheDeviceReachesTheServer() throws Exception
    {
        sync(new Bundle());
        long carl = insertLocalContact("Carl", "Local", "carl@example.com");

        sync(new Bundle());

        String source = rawContactValue(carl, ContactsContract.RawContacts.SOURCE_ID);
        assertNotNull(source);
        String vCard = cardDav.card(source);
        assertTrue(vCard, vCard.contains("carl@example.com"));
        assertTrue(vCard, vCard.contains("UID:" + rawContactValue(carl, ContactsContract.RawContacts.SYNC2)));
        assertEquals("0", rawContactValue(carl, ContactsContract.RawContacts.DIRTY));
    }


    @Test
    public void contactChangedOnTheDeviceReachesTheServer() throws Exception
    {
        String bob = cardDav.putCard("bob.vcf", card("uid-bob", "Bob", "Builder", "bob@example.com"));
        sync(new Bundle());
        long bobId = rawContactId("sourceid=?", bob);

        ContentValues email = new ContentValues();
        email.put(CommonDataKinds.Email.ADDRESS, "bob@work.example");
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, email, "raw_contact_id=? and mimetype=?",
                new String[] { String.valueOf(bobId), CommonDataKinds.Email.CONTENT_ITEM_TYPE });
        sync(new Bundle());

        String vCard = cardDav.card(bob);
        assertTrue(vCard, vCard.contains("bob@work.example"));
        assertFalse(vCard, vCard.contains("bob@example.com"));
        assertTrue(vCard, vCard.contains("Builder"));
        assertEquals("0", rawContactValue(bobId, ContactsContract.RawContacts.DIRTY));
    }


    @Test
    public void contactDeletedOnTheDeviceIsDeletedOnTheServer() throws Exception
    {
        String bob = cardDav.putCard("bob.vcf", card("uid-bob", "Bob", "Builder", "bob@example.com"));
        cardDav.putCard("ann.vcf", card("uid-ann", "Ann", "Example", "ann@example.com"));
        sync(new Bundle());

        context.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId("sourceid=?", bob)), null,
                null);
        sync(new Bundle());

        assertNull(cardDav.card(bob));
        assertEquals(1, cardDav.hrefs().size());
        assertEquals(1, rawContacts(null).size());
    }


    @Test
    public void changesOnTheServerReachTheDeviceOnTheNextSync() throws Exception
    {
        String ann = cardDav.putCard("ann.vcf", card("uid-ann", "Ann", "Example", "ann@example.com"));
        String bob = cardDav.putCard("bob.vcf", card("uid-bob", "Bob", "Builder", "bob@example.com"));
        sync(new Bundle());

        cardDav.putCard("ann.vcf", card("uid-ann", "Ann", "Married", "ann@example.com"));
        cardDav.deleteCard(bob);
        String dan = cardDav.putCard("dan.vcf", card("uid-dan", "Dan", "New", "dan@example.com"));
        sync(new Bundle());

        assertEquals(2, rawContacts(null).size());
        assertEquals("Married", dataValue(rawContactId("sourceid=?", ann), CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                CommonDataKinds.StructuredName.FAMILY_NAME));
        assertEquals("dan@example.com", dataValue(rawContactId("sourceid=?", dan), CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                CommonDataKinds.Email.ADDRESS));
    }


    @Test
    public void staleSyncTokenFallsBackToTheFullListing() throws Exception
    {
        cardDav.putCard("ann.vcf", card("uid-ann", "Ann", "Example", "ann@example.com"));
        String bob = cardDav.putCard("bob.vcf", card("uid-bob", "Bob", "Builder", "bob@example.com"));
        sync(new Bundle());

        // the server loses its history, so the deletion can only be seen by comparing the full listing
        cardDav.deleteCard(bob);
        cardDav.forgetHistory();
        SyncResult result = sync(new Bundle());

        assertFalse(result.hasError());
        assertEquals(1, rawContacts(null).size());
        assertEquals(-1, rawContactId("sourceid=?", bob));
    }


    @Test
    public void authorityThatTheConfigurationDoesNotSyncIsSwitchedOff() throws Exception
    {
        cardDav.putCard("ann.vcf", card("uid-ann", "Ann", "Example", "ann@example.com"));
        final ParcelableAuthorityConfig config = new ParcelableAuthorityConfig(AUTHORITY, false, true,
                URI.create(support.server.baseUrl() + CardDavServer.ROOT), SCOPE);
        bindAuthorityConfig(new AuthorityConfigService.Stub()
        {
            @Override
            public ParcelableAuthorityConfig authorityConfig(String authority, Account account)
            {
                return config;
            }
        });

        sync(new Bundle());

        assertEquals(-1, ContentResolver.getIsSyncable(account, AUTHORITY));
        assertTrue(cardDav.log().isEmpty());
        assertTrue(rawContacts(null).isEmpty());
    }


    @Test
    public void refusedTokenIsRenewedAndTheRequestRepeated() throws Exception
    {
        sync(new Bundle());
        String expired = AccountManager.get(context).peekAuthToken(account, SCOPE);
        support.mail.expireAccessTokens();
        cardDav.putCard("ann.vcf", card("uid-ann", "Ann", "Example", "ann@example.com"));

        SyncResult result = sync(new Bundle());

        assertFalse(result.hasError());
        assertEquals(1, rawContacts(null).size());
        assertNotNull(expired);
        assertNotEquals(expired, AccountManager.get(context).peekAuthToken(account, SCOPE));
    }


    @Test
    public void vCardOfTheServerBecomesTheDataRowsOfTheContact() throws Exception
    {
        String eve = cardDav.putCard("eve.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:uid-eve\r\nN:Example;Eve;Maria;Dr.;PhD\r\n"
                + "FN:Dr. Eve Maria Example PhD\r\nNICKNAME:Evie\r\nORG:Acme\r\nTITLE:Engineer\r\nTEL;TYPE=WORK,VOICE:+49 222\r\n"
                + "TEL;TYPE=CELL:+49 333\r\nEMAIL;TYPE=WORK:eve@acme.example\r\nADR;TYPE=HOME:;;Main Street 1;Springfield;;12345;Utopia\r\n"
                + "BDAY:1980-05-17\r\nURL:https://eve.example\r\nNOTE:Met at the conference\r\nitem1.IMPP:xmpp:eve@jabber.example\r\n"
                + "item1.X-ABLabel:GTalk\r\nCATEGORIES:Friends\r\nEND:VCARD\r\n");

        sync(new Bundle());

        long id = rawContactId("sourceid=?", eve);
        assertEquals("Dr.", dataValue(id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.PREFIX));
        assertEquals("Maria", dataValue(id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.MIDDLE_NAME));
        assertEquals("PhD", dataValue(id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.SUFFIX));
        assertEquals("Evie", dataValue(id, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, CommonDataKinds.Nickname.NAME));
        assertEquals("Acme", dataValue(id, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, CommonDataKinds.Organization.COMPANY));
        assertEquals("Engineer", dataValue(id, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, CommonDataKinds.Organization.TITLE));
        assertEquals(String.valueOf(CommonDataKinds.Phone.TYPE_MOBILE), value(ContactsContract.Data.CONTENT_URI, CommonDataKinds.Phone.TYPE,
                "raw_contact_id=? and data1=?", String.valueOf(id), "+49 333"));
        assertEquals(String.valueOf(CommonDataKinds.Phone.TYPE_WORK), value(ContactsContract.Data.CONTENT_URI, CommonDataKinds.Phone.TYPE,
                "raw_contact_id=? and data1=?", String.valueOf(id), "+49 222"));
        assertEquals(String.valueOf(CommonDataKinds.Email.TYPE_WORK), dataValue(id, CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Email.TYPE));
        assertEquals("Springfield", dataValue(id, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredPostal.CITY));
        assertEquals(String.valueOf(CommonDataKinds.StructuredPostal.TYPE_HOME),
                dataValue(id, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredPostal.TYPE));
        assertEquals("1980-05-17", dataValue(id, CommonDataKinds.Event.CONTENT_ITEM_TYPE, CommonDataKinds.Event.START_DATE));
        assertEquals("https://eve.example", dataValue(id, CommonDataKinds.Website.CONTENT_ITEM_TYPE, CommonDataKinds.Website.URL));
        assertEquals("Met at the conference", dataValue(id, CommonDataKinds.Note.CONTENT_ITEM_TYPE, CommonDataKinds.Note.NOTE));
        assertEquals("eve@jabber.example", dataValue(id, CommonDataKinds.Im.CONTENT_ITEM_TYPE, CommonDataKinds.Im.DATA));
        assertEquals(String.valueOf(CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK), dataValue(id, CommonDataKinds.Im.CONTENT_ITEM_TYPE, CommonDataKinds.Im.PROTOCOL));
        String groupId = dataValue(id, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, CommonDataKinds.GroupMembership.GROUP_ROW_ID);
        assertEquals("Friends", value(ContactsContract.Groups.CONTENT_URI, ContactsContract.Groups.TITLE, "_id=?", groupId));
    }


    @Test
    public void contactsWithABirthdayWithoutAYearOrAsTextAppearOnTheDevice() throws Exception
    {
        String ann = cardDav.putCard("ann.vcf", "BEGIN:VCARD\r\nVERSION:4.0\r\nUID:uid-ann\r\nFN:Ann Example\r\nN:Example;Ann;;;\r\n"
                + "BDAY:--0415\r\nEND:VCARD\r\n");
        String bob = cardDav.putCard("bob.vcf", "BEGIN:VCARD\r\nVERSION:4.0\r\nUID:uid-bob\r\nFN:Bob Builder\r\nN:Builder;Bob;;;\r\n"
                + "BDAY;VALUE=text:circa 1800\r\nEND:VCARD\r\n");

        SyncResult result = sync(new Bundle());

        assertFalse(result.hasError());
        assertEquals("Ann Example", dataValue(rawContactId("sourceid=?", ann), CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals("Bob Builder", dataValue(rawContactId("sourceid=?", bob), CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                CommonDataKinds.StructuredName.DISPLAY_NAME));
    }


    @Test
    public void dataRowsOfTheDeviceBecomeTheVCardOnTheServer() throws Exception
    {
        long id = insertLocalContact("Frank", "Local", "frank@work.example");
        insertData(id, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER, "+49 444", CommonDataKinds.Phone.TYPE,
                CommonDataKinds.Phone.TYPE_WORK_MOBILE);
        insertData(id, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredPostal.STREET, "Work Road 2",
                CommonDataKinds.StructuredPostal.CITY, "Shelbyville", CommonDataKinds.StructuredPostal.TYPE, CommonDataKinds.StructuredPostal.TYPE_WORK);
        insertData(id, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, CommonDataKinds.Organization.COMPANY, "Globex",
                CommonDataKinds.Organization.TITLE, "Manager");
        insertData(id, CommonDataKinds.Event.CONTENT_ITEM_TYPE, CommonDataKinds.Event.START_DATE, "1975-12-24", CommonDataKinds.Event.TYPE,
                CommonDataKinds.Event.TYPE_BIRTHDAY);
        insertData(id, CommonDataKinds.Im.CONTENT_ITEM_TYPE, CommonDataKinds.Im.DATA, "frank.local", CommonDataKinds.Im.PROTOCOL,
                CommonDataKinds.Im.PROTOCOL_SKYPE);
        insertData(id, CommonDataKinds.Note.CONTENT_ITEM_TYPE, CommonDataKinds.Note.NOTE, "Neighbour");

        sync(new Bundle());

        VCard vCard = Ezvcard.parse(cardDav.card(rawContactValue(id, ContactsContract.RawContacts.SOURCE_ID))).first();
        assertEquals("Frank", vCard.getStructuredName().getGiven());
        assertEquals("Local", vCard.getStructuredName().getFamily());
        assertEquals("Frank Local", vCard.getFormattedName().getValue());
        assertEquals(rawContactValue(id, ContactsContract.RawContacts.SYNC2), vCard.getUid().getValue());
        assertTrue(vCard.getEmails().get(0).getTypes().contains(EmailType.HOME));
        Telephone phone = vCard.getTelephoneNumbers().get(0);
        assertEquals("+49 444", phone.getText());
        assertTrue(phone.getTypes().contains(TelephoneType.WORK) && phone.getTypes().contains(TelephoneType.CELL));
        assertEquals("Shelbyville", vCard.getAddresses().get(0).getLocality());
        assertTrue(vCard.getAddresses().get(0).getTypes().contains(AddressType.WORK));
        assertEquals("Globex", vCard.getOrganization().getValues().get(0));
        assertEquals("Manager", vCard.getTitles().get(0).getValue());
        assertEquals("Neighbour", vCard.getNotes().get(0).getValue());
        assertEquals("skype", vCard.getImpps().get(0).getProtocol());
        assertEquals("frank.local", vCard.getImpps().get(0).getHandle());
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(vCard.getBirthday().getDate());
        assertEquals(24, birthday.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.DECEMBER, birthday.get(Calendar.MONTH));
    }


    @Test
    public void birthdayOfTheDeviceReachesTheServerOnTheSameDayWestOfUtc() throws Exception
    {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        try
        {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            long id = insertLocalContact("Frank", "Local", "frank@work.example");
            insertData(id, CommonDataKinds.Event.CONTENT_ITEM_TYPE, CommonDataKinds.Event.START_DATE, "1975-12-24", CommonDataKinds.Event.TYPE,
                    CommonDataKinds.Event.TYPE_BIRTHDAY);

            sync(new Bundle());

            String vCard = cardDav.card(rawContactValue(id, ContactsContract.RawContacts.SOURCE_ID));
            assertTrue(vCard, vCard.contains("BDAY:1975-12-24"));
        }
        finally
        {
            TimeZone.setDefault(defaultTimeZone);
        }
    }


    @Test
    public void syncThatWouldDeleteTooManyContactsStopsUntilTheUserConfirms() throws Exception
    {
        deleteEightOfTenContacts();

        SyncResult result = sync(new Bundle());

        assertTrue(result.tooManyDeletions);
        assertEquals(10, cardDav.hrefs().size());
        openTooManyDeletesDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Bundle extras = ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras;
        assertTrue(extras.getBoolean(ContentResolver.SYNC_EXTRAS_OVERRIDE_TOO_MANY_DELETIONS));
        assertFalse(sync(extras).tooManyDeletions);
        assertEquals(2, cardDav.hrefs().size());
    }


    @Test
    public void undoingTheDeletesBringsTheContactsBack() throws Exception
    {
        deleteEightOfTenContacts();
        sync(new Bundle());

        openTooManyDeletesDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle extras = ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras;
        assertTrue(extras.getBoolean(ContentResolver.SYNC_EXTRAS_DISCARD_LOCAL_DELETIONS));
        sync(extras);

        assertEquals(10, cardDav.hrefs().size());
        assertEquals(10, rawContacts("deleted=0").size());
    }


    private void deleteEightOfTenContacts() throws Exception
    {
        for (int i = 0; i < 10; i++)
        {
            cardDav.putCard("c" + i + ".vcf", card("uid-" + i, "First" + i, "Last" + i, i + "@example.com"));
        }
        sync(new Bundle());
        for (long id : rawContacts(null).subList(0, 8))
        {
            context.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id), null, null);
        }
    }


    /**
     * Opens the notification of the stopped sync, which shows the dialog.
     */
    private AlertDialog openTooManyDeletesDialog()
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        Robolectric.buildActivity(TooManyDeletesActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // helpers

    void bindAuthorityConfig(IBinder binder)
    {
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.meltarix.action.AUTHORITY_CONFIG").setPackage(context.getPackageName()),
                new ComponentName(context, AuthorityConfigProviderService.class), binder);
    }


    /**
     * Runs one sync the way the sync framework does: binds {@link CardDavSyncService} and starts its sync adapter.
     */
    SyncResult sync(Bundle extras) throws Exception
    {
        CardDavSyncService service = Robolectric.setupService(CardDavSyncService.class);
        // the sync framework, which runs in the system process, starts the sync
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter syncAdapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
        final CountDownLatch finished = new CountDownLatch(1);
        final SyncResult[] result = new SyncResult[1];
        syncAdapter.startSync(new ISyncContext.Stub()
        {
            @Override
            public void sendHeartbeat()
            {
            }


            @Override
            public void onFinished(SyncResult syncResult)
            {
                result[0] = syncResult;
                finished.countDown();
            }
        }, AUTHORITY, account, extras);
        // the sync runs on its own thread, the service connections are made on the main looper
        for (int i = 0; i < 3000 && !finished.await(10, TimeUnit.MILLISECONDS); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the sync didn't finish", result[0]);
        return result[0];
    }


    static String card(String uid, String firstName, String lastName, String email)
    {
        return "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:" + uid + "\r\nFN:" + firstName + " " + lastName + "\r\nN:" + lastName + ";" + firstName
                + ";;;\r\nEMAIL;TYPE=HOME:" + email + "\r\nEND:VCARD\r\n";
    }


    /**
     * Adds a contact of the account as the contacts app does.
     */
    long insertLocalContact(String firstName, String lastName, String email)
    {
        ContentValues rawContact = new ContentValues();
        rawContact.put(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
        rawContact.put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
        long id = ContentUris.parseId(context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, rawContact));
        insertData(id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.GIVEN_NAME, firstName,
                CommonDataKinds.StructuredName.FAMILY_NAME, lastName, CommonDataKinds.StructuredName.DISPLAY_NAME, firstName + " " + lastName);
        insertData(id, CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Email.ADDRESS, email, CommonDataKinds.Email.TYPE,
                CommonDataKinds.Email.TYPE_HOME);
        return id;
    }


    void insertData(long rawContactId, String mimeType, Object... columnsAndValues)
    {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        for (int i = 0; i < columnsAndValues.length; i += 2)
        {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }


    List<Long> rawContacts(String selection, String... args)
    {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[] { "_id" }, selection, args, null))
        {
            while (cursor.moveToNext())
            {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }


    long rawContactId(String selection, String... args)
    {
        List<Long> ids = rawContacts(selection, args);
        return ids.isEmpty() ? -1 : ids.get(0);
    }


    String rawContactValue(long rawContactId, String column)
    {
        return value(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), column, null);
    }


    String dataValue(long rawContactId, String mimeType, String column)
    {
        return value(ContactsContract.Data.CONTENT_URI, column, "raw_contact_id=? and mimetype=?", String.valueOf(rawContactId), mimeType);
    }


    String value(Uri uri, String column, String selection, String... args)
    {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, selection, args, null))
        {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
