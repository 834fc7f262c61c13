/*
 * Exercises the persistent command enqueuer against the mail server reached through support.mail.
 * Each test enqueues one or more user actions and then polls until the server or the local
 * database shows their effect. setUp delivers First and Second to INBOX before sign-in and waits
 * until both are stored locally, so every test starts with two synced mails in the folder at index
 * 0. Offline cases switch the shadowed ConnectivityManager to disconnected, which leaves a
 * RetryOperationsJob request, then reconnect and run that request by hand. Conflict cases change
 * the server behind the app and check that the local change is undone or the vanished mail
 * dropped.
 */
package com.meltarix.portal.queue;

import static com.meltarix.portal.core.RestMailTestSupport.EMAIL;
import static com.meltarix.portal.core.RestMailTestSupport.component;
import static com.meltarix.portal.core.RestMailTestSupport.folder;
import static com.meltarix.portal.core.RestMailTestSupport.localMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.RestMailTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.mail.MailServer;

/**
 * The user's mail actions as the screens hand them to the persistent command enqueuer, run by the
 * operation queue against the mail server replacement: folder list and refresh, delete and empty
 * the trash, read, flag and spam, an action taken offline that runs when the network is back, and
 * the local change undone or kept when the server no longer has the folder or the mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class MailOperationsJobTest {

    /**
     * Starts the server infrastructure and supplies localMail, folder and component for reading
     * the app's local state.
     */
    private final RestMailTestSupport support = new RestMailTestSupport();
    private Account account;
    /**
     * Created per test after the initial sync, so no action is queued while the first sync is
     * still running.
     */
    private PersistentCommandEnqueuer enqueuer;

    @Before
    public void setUp() throws Exception {
        support.start();
        // Delivered before sign-in so the first sync of the new account brings both mails down.
        support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "First", "<p>one</p>");
        support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Second", "<p>two</p>");
        account = support.signIn();
        // Folder index 0 is where the delivered INBOX mails appear locally; every later lookup by
        // subject relies on this.
        waitUntil(() -> localMail(account, 0, "First") != null && localMail(account, 0, "Second") != null);
        enqueuer = new PersistentCommandEnqueuer();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void foldersAndMailsOfTheServerAreListedAndRefreshed() {
        support.mail.addFolder(EMAIL, "Projects");
        enqueuer.listFolders(account.getId(), true, false);
        // The folder is looked up by name because its local id only exists once the listing has
        // stored it.
        waitUntil(() -> component().getFolderProviderClient().getMailFolder(account.getId(), "Projects") != null);

        support.mail.deliver(EMAIL, "INBOX", "carol@example.com", "Third", "<p>three</p>");
        // Refresh takes the local folder id, not the server one; Third must appear only through
        // this refresh.
        enqueuer.refreshFolder(account.getId(), folder(account, 0).getId());
        waitUntil(() -> localMail(account, 0, "Third") != null);
    }

    @Test
    public void readFlagMoveSpamDeleteAndEmptyTrashReachTheServer() {
        // The server objects are kept because their seen and flagged fields change in place as
        // operations reach the server.
        MailServer.Mail first = onServer("First");
        MailServer.Mail second = onServer("Second");
        Mail localFirst = localMail(account, 0, "First");
        Mail localSecond = localMail(account, 0, "Second");

        // Passing false for unread is what shows up as seen on the server; both toggles queue
        // before one combined wait.
        enqueuer.toggleUnread(account.getId(), localFirst.getId(), false);
        enqueuer.toggleStar(account.getId(), localFirst.getId(), true);
        waitUntil(() -> first.seen && first.flagged);

        enqueuer.setSpam(account.getId(), localSecond.getId(), true);
        waitUntil(() -> support.mail.mailsOf(EMAIL, "SPAM").size() == 1);

        enqueuer.deleteMessageById(account.getId(), localFirst.getId());
        waitUntil(() -> support.mail.mailsOf(EMAIL, "TRASH").size() == 1);
        // Comparing ids shows that the deleted mail, not the spammed one, went to TRASH.
        assertEquals(first.id, support.mail.mailsOf(EMAIL, "TRASH").get(0).id);

        enqueuer.emptyFolder(account.getId(), 3);
        waitUntil(() -> support.mail.mailsOf(EMAIL, "TRASH").isEmpty());
        // Emptying the trash must leave SPAM untouched: Second is still its only mail.
        assertEquals(1, support.mail.mailsOf(EMAIL, "SPAM").size());
        assertEquals(second.id, support.mail.mailsOf(EMAIL, "SPAM").get(0).id);
    }

    @Test
    public void actionTakenOfflineRunsWhenTheNetworkIsBack() {
        MailServer.Mail first = onServer("First");
        setOnline(false);

        enqueuer.toggleStar(account.getId(), localMail(account, 0, "First").getId(), true);
        // A request under the retry tag means the operation failed for lack of network and is
        // waiting; the server must still be unflagged.
        waitUntil(() -> !JobManager.instance().getAllJobRequestsForTag(RetryOperationsJob.TAG).isEmpty());
        assertFalse(first.flagged);

        setOnline(true);
        // Reconnecting alone does not run the job here, so it is triggered by hand.
        runRetryJob();
        waitUntil(() -> first.flagged);
    }

    @Test
    public void moveIntoAFolderThatAnotherClientDeletedIsUndoneHere() {
        support.mail.addFolder(EMAIL, "Projects");
        enqueuer.listFolders(account.getId(), true, false);
        waitUntil(() -> component().getFolderProviderClient().getMailFolder(account.getId(), "Projects") != null);
        // Local id of the new folder, used as the move target.
        long projects = component().getFolderProviderClient().getMailFolder(account.getId(), "Projects").getId();
        setOnline(false);

        ArrayListValuedHashMap<Long, Long> ids = new ArrayListValuedHashMap<>();
        ids.put(account.getId(), localMail(account, 0, "First").getId());
        enqueuer.moveMessages(ids, projects);
        // The move is applied locally at once, so First leaves the local inbox although the server
        // has not seen it.
        waitUntil(() -> localMail(account, 0, "First") == null);
        // Removing the folder on the server before reconnecting makes the queued move fail once it
        // runs.
        support.mail.removeFolder(EMAIL, "Projects");

        setOnline(true);
        runRetryJob();
        waitUntil(() -> localMail(account, 0, "First") != null);
        // The failed move must not touch the server: both mails are still in INBOX there.
        assertEquals(2, support.mail.mailsOf(EMAIL, "INBOX").size());
    }

    @Test
    public void flaggingAMailThatAnotherClientDeletedRemovesItHere() {
        // The server loses First before the app acts, so the flag operation meets a missing mail.
        support.mail.remove(EMAIL, onServer("First").id);

        enqueuer.toggleStar(account.getId(), localMail(account, 0, "First").getId(), true);

        waitUntil(() -> localMail(account, 0, "First") == null);
        // Second stays unstarred, showing the flag was not applied to another mail.
        assertFalse(localMail(account, 0, "Second").isStarred());
    }

    /**
     * Switches the shadowed active network between a connected and a disconnected Wi-Fi network
     * that reports itself available; state and detailed state are switched together.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Runs the retry job that waits for the network, as the job library does once it is there. */
    private static void runRetryJob() {
        // Takes the first stored retry request; at least one must exist, since next() throws
        // otherwise.
        JobRequest retry = JobManager.instance().getAllJobRequestsForTag(RetryOperationsJob.TAG).iterator().next();
        new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("RetryOperations"), retry.getJobId())
                .executeJobRequest(retry, null);
    }

    /**
     * Linear search of the server's INBOX by subject; subjects are unique in these tests, so the
     * first match is the mail.
     */
    private MailServer.Mail onServer(String subject) {
        for (MailServer.Mail mail : support.mail.mailsOf(EMAIL, "INBOX")) {
            if (subject.equals(mail.subject)) {
                return mail;
            }
        }
        throw new AssertionError(subject + " is not on the server");
    }
}
