/*
 * Exercises the known-receivers repo as the module's component provides it: per-address image
 * permission, the contacted counter, merging with a contacts cursor, and upgrading a version 1
 * database. Two tests first write a version 1 schema with raw SQLite at the path the module uses,
 * and only then call repo(), so the module opens and migrates that file. repo() initializes the
 * module on every call, which is why it is called after any database setup.
 */
package com.meltarix.portal.android.mail.knownreceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Known receivers as the mail view and compose screen use them: whose images are shown without
 * asking, and how often each was written to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KnownReceiversRepoTest {

    /**
     * The Robolectric application context; each test gets a fresh one and so an empty database
     * directory.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Initializes the module with an adapter that overrides nothing, then takes the repo from the
     * new component.
     */
    private KnownReceiversRepo repo() {
        KnownReceiversModule.init(context, new KnownReceiversModuleAdapter() { });
        return KnownReceiversModule.getKnownReceiversComponent().getKnownReceiversRepo();
    }

    @Test
    public void senderWhoseImagesWereAllowedKeepsThemShown() {
        KnownReceiversRepo repo = repo();
        // An unknown address shows no images until a flag is set.
        assertFalse(repo.shouldShowImages("news@shop.example"));

        // The flag true grants images for exactly this address; the counter is raised by the
        // separate call below.
        repo.addOrSetFlag("Shop", "news@shop.example", true);
        repo.addOrIncrementKnownReceiver("Shop", "news@shop.example");

        assertTrue(repo.shouldShowImages("news@shop.example"));
        // The permission is per address, not per domain: another sender at shop.example stays
        // blocked.
        assertFalse(repo.shouldShowImages("other@shop.example"));
        // The merged cursor uses contacts-style column names ("data1", "display_name",
        // "times_contacted"). With an empty contacts cursor, only known receivers appear.
        try (Cursor all = repo.mergeContactsAndKnownReceivers(emptyContacts(), "data1", "")) {
            assertTrue(all.moveToFirst());
            assertEquals("news@shop.example", all.getString(all.getColumnIndex("data1")));
            // The single addOrIncrementKnownReceiver call gives 1, so setting the flag by itself
            // did not count as a contact.
            assertEquals(1, all.getInt(all.getColumnIndex("times_contacted")));
        }
    }

    @Test
    public void receiversOfAVersionOneDatabaseStayAndShowNoImages() {
        // The version 1 table has no image flag column; the module must add it when it opens this
        // file.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("known_receivers"), null);
        v1.execSQL("CREATE TABLE KnownReceiverEntity (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "emailAddress TEXT NOT NULL, displayName TEXT, contactedCount INTEGER NOT NULL)");
        v1.execSQL("INSERT INTO KnownReceiverEntity (emailAddress, displayName, contactedCount) VALUES (?, ?, ?)",
                new Object[] {"anna@example.org", "Anna", 3});
        // Version 1 is recorded so the module upgrades the file instead of treating it as current.
        v1.setVersion(1);
        v1.close();

        KnownReceiversRepo repo = repo();
        // Incrementing an existing migrated row adds to its stored count and does not create a
        // second row.
        repo.addOrIncrementKnownReceiver("Anna", "anna@example.org");

        // Rows carried over from version 1 default to not showing images.
        assertFalse(repo.shouldShowImages("anna@example.org"));
        try (Cursor all = repo.mergeContactsAndKnownReceivers(emptyContacts(), "data1", "")) {
            assertTrue(all.moveToFirst());
            // 3 stored in version 1 plus the one increment gives 4.
            assertEquals(4, all.getInt(all.getColumnIndex("times_contacted")));
        }
    }

    @Test
    public void receiverOfAVersionOneDatabaseWithoutANameIsListedWithAnEmptyName() {
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("known_receivers"), null);
        v1.execSQL("CREATE TABLE KnownReceiverEntity (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "emailAddress TEXT NOT NULL, displayName TEXT, contactedCount INTEGER NOT NULL)");
        // The version 1 schema allows a NULL displayName, and this row relies on that.
        v1.execSQL("INSERT INTO KnownReceiverEntity (emailAddress, displayName, contactedCount) VALUES (?, NULL, ?)",
                new Object[] {"ben@example.org", 2});
        v1.setVersion(1);
        v1.close();

        try (Cursor all = repo().mergeContactsAndKnownReceivers(emptyContacts(), "data1", "")) {
            assertTrue(all.moveToFirst());
            // A NULL name from the old table comes out as an empty string in the merged cursor,
            // not as null.
            assertEquals("", all.getString(all.getColumnIndex("display_name")));
            assertEquals("ben@example.org", all.getString(all.getColumnIndex("data1")));
        }
    }

    private static Cursor emptyContacts() {
        // A MatrixCursor with only the "data1" column and no rows stands for an address book with
        // no contacts.
        return new android.database.MatrixCursor(new String[] {"data1"});
    }
}
