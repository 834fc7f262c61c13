/*
 * Checks the poll path from account settings to synced mail. A 15-minute interval with folder push
 * mode NONE is saved, and PollController schedules a request under PollJob.TAG whose start is
 * checked. The test then executes that request through the job library's JobProxy.Common, as the
 * library does when the system triggers it. The job starts PollIntentService, which Robolectric
 * only records, so the test takes that intent from the started services and runs the service
 * itself. Success is the delivered mail counted in the local folder and a last automatic check
 * time above zero.
 */
package com.meltarix.portal.poll;

import static com.meltarix.portal.util.InfraTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.util.InfraTestSupport;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.mail.MailServer;

/**
 * Job: an account that polls every 15 minutes gets a poll job at that interval, and the poll, run by
 * the app's job creator, fetches the new mail of its synced folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class PollJobTest {

    /**
     * Starts and stops the server infrastructure and signs in; signIn returns the account whose
     * settings the test changes.
     */
    private final InfraTestSupport support = new InfraTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void pollFetchesNewMailOnSchedule() {
        Application context = ApplicationProvider.getApplicationContext();
        Account account = support.signIn();
        // The interval set here is what the scheduled request's start must equal below.
        account.setAutomaticCheckIntervalMinutes(15);
        account.setFolderPushMode(Account.FolderMode.NONE);
        account.save(ComponentProvider.getApplicationComponent().getPreferences(), true);
        // Delivered before the poll runs so it is new mail at poll time; its folderId later finds
        // the matching local folder.
        MailServer.Mail mail = support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Lunch on Friday?",
                "<p>See you at noon</p>");

        new PollController().reschedulePoll();
        // Scheduling may finish after reschedulePoll returns, so the test waits for a request
        // under the tag before counting.
        waitUntil(() -> !JobManager.instance().getAllJobRequestsForTag(PollJob.TAG).isEmpty());
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(PollJob.TAG);
        assertEquals(1, requests.size());
        JobRequest request = requests.iterator().next();
        // Exactly one request whose start offset is the interval: 15 minutes is 900,000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(15), request.getStartMs());

        // The Common helper is bound to the request's job id; getPendingRequest then loads that
        // stored request so it runs as the library would run it.
        JobProxy.Common common = new JobProxy.Common(context, new JobCat("PollJobTest"), request.getJobId());
        common.executeJobRequest(common.getPendingRequest(true, true), null);
        Intent poll;
        // Other services may be started before the poll service, so started intents are taken one
        // by one until one names PollIntentService.
        do {
            poll = shadowOf(context).getNextStartedService();
        } while (!PollIntentService.class.getName().equals(poll.getComponent().getClassName()));
        // Runs the recorded intent in a real service instance; startCommand passes flags 0 and
        // start id 1.
        Robolectric.buildService(PollIntentService.class, poll).create().startCommand(0, 1);

        FolderProviderClient folders = ComponentProvider.getApplicationComponent().getFolderProviderClient();
        MailProviderClient mails = ComponentProvider.getApplicationComponent().getMailProviderClient();
        waitUntil(() -> {
            // The folder may not exist locally until the poll has synced it, hence the null check
            // before counting.
            MailFolder inbox = folders.getMailFolder(account.getId(), mail.folderId);
            return inbox != null && mails.getNumberOfSyncedMails(account.getId(), inbox.getId()) == 1;
        });
        // Set once the poll has finished its pass, so this also shows that the run reached the
        // account's bookkeeping and not only the mail store.
        waitUntil(() -> ComponentProvider.getApplicationComponent().getPreferences().getAccount(account.getId())
                .getmLastAutomaticCheckTime() > 0);
    }
}
