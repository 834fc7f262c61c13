/*
 * Signs an account in against a stub mail server, then drives the account's messaging controller
 * and the server search command the way the compose and search screens do. Each result is checked
 * both on the stub server and in the local provider. setUp waits for the local folders of types 0,
 * 1 and 4, because store looks a folder up by type and would fail on a missing folder before the
 * sync has made it. Sending and the refusal path advance only while runStartedServices is called
 * inside the wait; the draft upload is awaited without it.
 */
package com.meltarix.portal.core.controller;

import static com.meltarix.portal.core.RestMailTestSupport.EMAIL;
import static com.meltarix.portal.core.RestMailTestSupport.component;
import static com.meltarix.portal.core.RestMailTestSupport.folder;
import static com.meltarix.portal.core.RestMailTestSupport.localMail;
import static com.meltarix.portal.core.RestMailTestSupport.runStartedServices;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentUris;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.mail.rest.SearchInAccountsCommand;
import com.meltarix.portal.core.RestMailTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.melvovel.mobile.android.mail.R;
import stubs.mail.MailServer;

/**
 * Sending (a mail that the server refuses stays in the outbox), saving a draft and searching on
 * the server, as the compose and search screens hand them to the account's messaging controller
 * and commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class RestMessagingJobTest {

    /**
     * Owns the stub server and its mail store for one test; start in setUp and stop in tearDown
     * bracket its life.
     */
    private final RestMailTestSupport support = new RestMailTestSupport();
    private Account account;

    @Before
    public void setUp() throws Exception {
        support.start();
        // The extra server folder is added before sign-in, so it already exists when the account
        // first syncs.
        support.mail.addFolder(EMAIL, "Shop");
        account = support.signIn();
        waitUntil(() -> folder(account, 0) != null && folder(account, 1) != null && folder(account, 4) != null);
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void sentMailReachesTheRecipientAndIsFiledInSent() {
        long mailId = store(4, "Lunch", "bob@example.com");
        new MessagingControllerFactory().getController(account).sendMessage(account, mailId);

        waitUntil(() -> {
            runStartedServices();
            // Exactly one mail in the server's sent folder ends the wait; the subject checks below
            // then read that copy and the recipient's inbox.
            return support.mail.mailsOf(EMAIL, "SENT").size() == 1;
        });
        assertEquals("Lunch", support.mail.mailsOf(EMAIL, "SENT").get(0).subject);
        assertEquals("Lunch", support.mail.mailsOf("bob@example.com", "INBOX").get(0).subject);
    }

    @Test
    public void mailThatTheServerRefusesStaysInTheOutboxAndTheUserIsTold() {
        // The recipient is not an address, so the server refuses the mail.
        long mailId = store(4, "Typo", "bob-at-example.com");
        new MessagingControllerFactory().getController(account).sendMessage(account, mailId);

        // The failure is detected by the notification's title, compared with the app's own
        // resource string.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.message_sent_failed_notification_title);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        waitUntil(() -> {
            runStartedServices();
            return shadowOf(notifications).getAllNotifications().stream()
                    .anyMatch(notification -> failed.equals(shadowOf(notification).getContentTitle()));
        });
        // The mail keeps its original row id in folder type 4, so it was left in place rather than
        // stored again, and nothing reached the server's sent folder.
        assertEquals(mailId, (long) localMail(account, 4, "Typo").getId());
        assertTrue(support.mail.mailsOf(EMAIL, "SENT").isEmpty());
    }

    @Test
    public void savedDraftIsUploaded() {
        // The draft is stored in the folder of type 1, and the wait ends when the server holds
        // exactly one draft, whose subject and recipient must match what store wrote.
        long draftId = store(1, "Plan", "carol@example.com");
        new MessagingControllerFactory().getController(account).saveDraft(account, draftId);

        waitUntil(() -> support.mail.mailsOf(EMAIL, "DRAFTS").size() == 1);
        MailServer.Mail draft = support.mail.mailsOf(EMAIL, "DRAFTS").get(0);
        assertEquals("Plan", draft.subject);
        assertEquals("carol@example.com", draft.to);
    }

    @Test
    public void searchOnTheServerBringsMailsThatAreNotYetLocal() throws Exception {
        // Both mails go only to the server's user-defined folder, so no local row holds them until
        // a search fetches them.
        support.mail.deliver(EMAIL, "USER_DEFINED", "shop@example.com", "Invoice 4711", "<p>total 12 EUR</p>");
        support.mail.deliver(EMAIL, "USER_DEFINED", "bob@example.com", "Holiday", "<p>photos</p>");
        waitUntil(() -> folder(account, 7) != null);
        assertNull(localMail(account, 7, "Invoice 4711"));

        // The results are checked as soon as doCommand returns, with no wait, so the search has
        // already written its hits locally; only the mail matching 4711 arrives, not Holiday.
        new SearchInAccountsCommand("4711", account.getId()).doCommand();

        assertEquals("shop@example.com", localMail(account, 7, "Invoice 4711").getSender());
        assertNull(localMail(account, 7, "Holiday"));
    }

    /** Stores a mail in the folder of the given type as the compose screen does. */
    private long store(int folderType, String subject, String to) {
        long now = System.currentTimeMillis();
        // Inserts the mail through the mail provider client with the current time and a fixed
        // body, and returns the id parsed from the inserted row's URI; the tests hand that id to
        // the messaging controller.
        return ContentUris.parseId(component().getMailProviderClient().addMailToDraftsOrOutbox("<p>See you</p>",
                folder(account, folderType).getId(), account.getId(), subject, EMAIL, EMAIL, to, "", "", now,
                "", "", null, null, "See you", false, false, false, 0, false, null, 3, false, false, true));
    }
}
