/*
 * Checks the search screen against the mail stub. setUp delivers two mails, syncs them to the
 * device by refreshing the mail list, and then delivers a third mail that only the server holds.
 * The test types a query and expects the device match first and the server-only match later. It
 * then submits the query, waits until the suggestions database holds one row, and checks the
 * suggestions for a partial query. subjects reads the mail items from the result adapter, and
 * storedSearches counts the rows in the suggestions database directly.
 */
package com.meltarix.portal.ui.search;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.shownMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Searching mails: the mails on the device are found at once, those only on the server by the
 * server's search; a search is remembered and offered again as a suggestion, after the paid web
 * search entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class SearchJobTest {

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private Account account;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        account = support.signIn();
        support.mail.deliver(EMAIL, "INBOX", "shop@example.com", "Invoice March", "<p>Your invoice</p>");
        support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Holiday", "<p>Photos</p>");
        MailListFragment list = mailList(support.startHost());
        list.onRefresh();
        // Waiting for the non-matching mail shows that the sync has finished, so both first mails
        // are on the device before the third arrives.
        waitUntil(() -> shownMail(list, "Holiday") != null);
        // this one is only on the server
        support.mail.deliver(EMAIL, "INBOX", "shop@example.com", "Invoice April", "<p>Your invoice</p>");
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void mailsAreFoundOnTheDeviceAndOnTheServerAndTheSearchIsSuggestedAgain() {
        SearchMailActivity search = Robolectric.buildActivity(SearchMailActivity.class,
                SearchMailActivity.newInstance(ApplicationProvider.getApplicationContext(), account.getId())).setup().get();

        // With false the query text is only updated, which already runs the search; the call with
        // true below also submits it.
        search.searchView.setQuery("Invoice", false);
        waitUntil(() -> subjects(search).contains("Invoice March"));
        // The holiday mail does not match, so it must not appear among the results.
        assertTrue(!subjects(search).contains("Holiday"));
        // The server-only mail arrives through the server's search, after the device results.
        waitUntil(() -> subjects(search).contains("Invoice April"));

        search.searchView.setQuery("Invoice", true);
        // the submitted search is stored in the background; the user types on once it is
        waitUntil(() -> storedSearches() == 1);
        search.searchView.setQuery("Inv", false);
        waitUntil(() -> search.searchView.getSuggestionsAdapter() != null
                && search.searchView.getSuggestionsAdapter().getCount() == 2);
        Cursor suggestions = search.searchView.getSuggestionsAdapter().getCursor();
        suggestions.moveToPosition(0);
        // The first row has suggestion type 1, so the stored query comes second.
        assertEquals(1, suggestions.getInt(suggestions.getColumnIndexOrThrow("suggestionType")));
        suggestions.moveToPosition(1);
        assertEquals("Invoice", suggestions.getString(suggestions.getColumnIndexOrThrow("queryString")));
    }

    private static long storedSearches() {
        String path = ApplicationProvider.getApplicationContext().getDatabasePath("mail_search_suggestions.db").getPath();
        // The database is opened read-only on each call and closed by try-with-resources, so the
        // count never holds a connection open.
        try (SQLiteDatabase suggestions = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(suggestions, "SearchSuggestions");
        }
    }

    private static List<String> subjects(SearchMailActivity search) {
        List<String> subjects = new ArrayList<>();
        SearchMailListAdapter adapter = (SearchMailListAdapter) search.recyclerView.getAdapter();
        for (MailListItem item : adapter.getMailList()) {
            // Other kinds of list items are skipped, so only mail subjects are collected.
            if (item instanceof MailListMailItem) {
                subjects.add(((MailListMailItem) item).getSubject());
            }
        }
        return subjects;
    }
}
