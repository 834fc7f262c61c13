/*
 * Robolectric tests of how PCLProvider picks a message and of the database schema upgrade. The IO
 * scheduler is swapped for a trampoline so that provider work runs on the calling thread. A small
 * validator parses the display filter JSON into MaxDisplayCount and lets a message through while
 * its display count stays below the limit. The first test seeds rows that each fail one rule, the
 * second builds a version 7 table by hand and reopens it with PCLSQLiteDatabase.
 */
package com.meltarix.android.pcl.persistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.validation.DisplayFilterValidator;
import com.meltarix.portal.android.lib.util.Optional;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PCLProviderTest {

    /**
     * Fixed once per class load, so every offset in a test refers to the same second.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    private final Context context = ApplicationProvider.getApplicationContext();
    private PCLSQLiteDatabase database;

    /** The display filter of the test: how often a message may be shown. */
    public static class MaxDisplayCount {
        public int maxDisplayCount;
    }

    private static class MaxDisplayCountValidator extends DisplayFilterValidator<MaxDisplayCount> {
        MaxDisplayCountValidator() {
            super(MaxDisplayCount.class);
        }

        @Override
        public boolean isValid(MaxDisplayCount filter, int displayCount) {
            // Strictly greater: with maxDisplayCount 2, a message shown once passes (2 > 1) and
            // one shown twice fails (2 > 2 is false).
            return filter.maxDisplayCount > displayCount;
        }
    }

    @Before
    public void setUp() {
        // Set before the provider schedules any IO work, and reset in tearDown so that other tests
        // get the real scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        database = new PCLSQLiteDatabase(context, "pcl_provider_test.db");
    }

    @After
    public void tearDown() {
        database.close();
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheOldestValidMessageThatItsDisplayFilterAndTheUserLetThrough() {
        // Expired, closed by the user, an unparseable filter and not yet valid each fail one rule;
        // shownOnce (valid from NOW-70) and unfiltered (from NOW-60) both qualify.
        save("expired", NOW - 200, NOW - 100, null);
        save("closed", NOW - 90, NOW + 100, null);
        database.updateUserAction(database.getMessage("closed"), PCLProvider.USER_ACTION_TYPE_CLOSE);
        save("unreadableFilter", NOW - 80, NOW + 100, "{maxDisplayCount");
        save("shownOnce", NOW - 70, NOW + 100, "{\"maxDisplayCount\":2}");
        database.incrementDisplayCount(database.getMessage("shownOnce"));
        save("notYet", NOW + 50, NOW + 100, null);
        save("unfiltered", NOW - 60, NOW + 100, null);
        PCLProvider provider = new PCLProvider(database);
        MaxDisplayCountValidator validator = new MaxDisplayCountValidator();

        PCLMessage shown = provider.getMessageToDisplay(validator).getValue();
        // shownOnce wins over unfiltered because it became valid earlier, and its count of 1 is
        // below its limit of 2.
        assertEquals("shownOnce", shown.getId());

        // Idling the main looper lets the queued update finish before the counter is read.
        provider.setMessageWasShown(shown);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, database.getMessage("shownOnce").getDisplayCounter());
        // At count 2 the filter fails, so the next oldest valid row, unfiltered, is chosen.
        PCLMessage next = provider.getMessageToDisplay(validator).getValue();
        assertEquals("unfiltered", next.getId());

        provider.setMessageActionUserAction(next);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the user has acted on unfiltered, every seeded row fails some rule and the Optional
        // is empty.
        Optional<PCLMessage> none = provider.getMessageToDisplay(validator);
        assertFalse(none.isPresent());
    }

    @Test
    public void upgradesAVersion7DatabaseWithTheMigrationScript() {
        SQLiteDatabase old = context.openOrCreateDatabase("pcl_v7.db", Context.MODE_PRIVATE, null);
        // The version 7 table has no display counter or display filter column, and the upgrade
        // must add both.
        old.execSQL("create table pcl (_id text not null, type integer, campaign text, validFrom INTEGER, "
                + "validUntil INTEGER, firstAction text, secondAction text, firstActionText text, secondActionText text, "
                + "firstActionHighlight INTEGER, secondActionHighlight INTEGER, important INTEGER, headline text, "
                + "subtitle text, text text, image text, icon text, shownAt INTEGER, userAction text, closeButtonText text, "
                + "showNewBadge INTEGER, trackerSectionPrefix text, unique(_id) ON CONFLICT REPLACE)");
        old.execSQL("insert into pcl (_id, type, validFrom, validUntil, headline) values ('kept', 3, ?, ?, 'Kept')",
                new Object[]{NOW - 10, NOW + 10});
        old.setVersion(7);
        old.close();

        PCLSQLiteDatabase upgraded = new PCLSQLiteDatabase(context, "pcl_v7.db");
        PCLMessage kept = upgraded.getMessage("kept");
        assertEquals("Kept", kept.getHeadline());
        // The migrated row keeps its data and gets 0 and null for the new columns.
        assertEquals(0, kept.getDisplayCounter());
        assertNull(kept.getDisplayFilter());

        // Writing and reading back a filter shows that the new column is in use.
        kept.setDisplayFilter("{\"maxDisplayCount\":1}");
        upgraded.saveMessage(kept);
        assertEquals("{\"maxDisplayCount\":1}", upgraded.getMessage("kept").getDisplayFilter());
        upgraded.close();
    }

    private void save(String id, long validFrom, long validUntil, String displayFilter) {
        PCLMessage message = new PCLMessage();
        message.setId(id);
        message.setType(PCLMessage.TYPE_LIST_ITEM);
        message.setValidFrom(validFrom);
        message.setValidUntil(validUntil);
        message.setDisplayFilter(displayFilter);
        database.saveMessage(message);
    }
}
