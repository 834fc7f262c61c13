/*
 * Drives the mail list fragment against the stub mail server. Setup delivers two mails to the
 * inbox, signs in, starts the host, refreshes, and waits until both mails show. One test checks
 * that a later pull shows a newly delivered mail, and that a swiped mail leaves the list and comes
 * back when undo is tapped in the snackbar. The other selects mails by long press and checks read,
 * flag, spam and move against the server's state. Server state is read through support.mail, and
 * the list's state through the shared static helpers.
 */
package com.meltarix.portal.ui.maillist;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.findViewWithText;
import static com.meltarix.portal.ui.MailScreensTestSupport.listView;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.positionOf;
import static com.meltarix.portal.ui.MailScreensTestSupport.shownMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import de.melvovel.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import stubs.mail.MailServer;

/**
 * Jobs of the mail list: it shows the folder's mails and refreshes on a pull; a swiped mail goes
 * and comes back with undo; read, flag, spam and move act on the selected mails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class MailListJobTest {

    /**
     * Holds the stub server and the signed-in session; JUnit creates a new test object for each
     * test, so each test gets its own.
     */
    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private HostActivity host;
    private MailListFragment list;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "First", "<p>one</p>");
        support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Second", "<p>two</p>");
        support.signIn();
        host = support.startHost();
        list = mailList(host);
        list.onRefresh();
        // Every test starts from a list that already shows both delivered mails, so later lookups
        // by subject do not race the first load.
        waitUntil(() -> shownMail(list, "First") != null && shownMail(list, "Second") != null);
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void pullRefreshesAndSwipedMailComesBackWithUndo() {
        support.mail.deliver(EMAIL, "INBOX", "carol@example.com", "Third", "<p>three</p>");
        list.onRefresh();
        waitUntil(() -> shownMail(list, "Third") != null);

        MailListMailItem first = shownMail(list, "First");
        RecyclerView recyclerView = listView(list);
        // The swipe needs a bound view holder at the mail's adapter position, which exists only
        // once the RecyclerView has laid that row out.
        waitUntil(() -> recyclerView.findViewHolderForAdapterPosition(positionOf(list, first)) != null);
        list.onSwiped(recyclerView.findViewHolderForAdapterPosition(positionOf(list, first)));
        waitUntil(() -> shownMail(list, "First") == null);

        View snackbarContainer = list.getView().findViewById(R.id.mail_list_snackbar_container);
        // The undo action is found by its text inside the snackbar container, and it is polled
        // because the snackbar appears after the swipe has been handled.
        waitUntil(() -> findViewWithText(snackbarContainer, host.getString(R.string.mail_list_undo)) != null);
        findViewWithText(snackbarContainer, host.getString(R.string.mail_list_undo)).performClick();
        waitUntil(() -> shownMail(list, "First") != null);
        // Three mails on the server after undo (First, Second and Third) show that the swiped mail
        // is still in the server inbox.
        assertEquals(3, support.mail.mailsOf(EMAIL, "INBOX").size());
    }

    @Test
    public void readFlagSpamAndMoveActOnTheSelectedMail() {
        // The server-side mail objects are kept so that their seen and flagged fields can be
        // polled as the app's actions reach the server.
        MailServer.Mail first = mailOnServer("First");
        MailServer.Mail second = mailOnServer("Second");

        select("First");
        list.onActionItemClicked(null, new RoboMenuItem(R.id.toggle_read));
        // Each action is awaited on the server before the next is sent, so all three apply to the
        // same selected mail, in order.
        waitUntil(() -> first.seen);
        list.onActionItemClicked(null, new RoboMenuItem(R.id.toggle_star));
        waitUntil(() -> first.flagged);
        list.onActionItemClicked(null, new RoboMenuItem(R.id.mark_as_spam));
        waitUntil(() -> support.mail.mailsOf(EMAIL, "SPAM").size() == 1);

        // Closing the action mode ends the first selection, so the long press on the second mail
        // starts a new selection of exactly one, which select waits for.
        list.closeActionModeIfOpen(true);
        select("Second");
        // The target folder's id is taken from the app's own folder store by type for the current
        // account, then passed to onFolderChosen as if picked in the folder chooser.
        long trashId = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolderByType(list.getCurrentAccountId(), 3).getId();
        list.onFolderChosen(trashId);
        waitUntil(() -> support.mail.mailsOf(EMAIL, "TRASH").size() == 1);
        // Comparing server ids proves that the moved mail is the second one, the one selected.
        assertEquals(second.id, support.mail.mailsOf(EMAIL, "TRASH").get(0).id);
    }

    /**
     * Long-presses the mail with the given subject, which starts selection, then waits until the
     * selected count is exactly one.
     */
    private void select(String subject) {
        waitUntil(() -> shownMail(list, subject) != null);
        MailListMailItem mail = shownMail(list, subject);
        list.itemLongPressed(mail, positionOf(list, mail));
        waitUntil(() -> list.getSelectedCount() == 1);
    }

    /**
     * Returns the server's inbox mail whose subject matches exactly. When none matches,
     * assertNotNull with null fails the test with the subject as its message, so the final return
     * is not reached.
     */
    private MailServer.Mail mailOnServer(String subject) {
        for (MailServer.Mail mail : support.mail.mailsOf(EMAIL, "INBOX")) {
            if (subject.equals(mail.subject)) {
                return mail;
            }
        }
        assertNotNull(subject, null);
        return null;
    }
}
