/*
 * Runs the push path end to end. An account switched to push gets a token from PushDelivery, the
 * restart job that registration scheduled is run by tag, and the test waits until the mail server
 * holds a subscription keyed by that token. Two mails are delivered, and a MAIL push naming the
 * account's uuid and the inbox folder reaches the messaging service; two mail notifications must
 * follow. Helpers pick notifications by text and actions by title. An action is run by passing its
 * saved intent straight to the notification handling service rather than sending the
 * PendingIntent.
 */
package com.meltarix.portal.push;

import static com.meltarix.portal.util.InfraTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.runJobs;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.evernote.android.job.JobManager;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.util.InfraTestSupport;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.mail.MailServer;
import stubs.push.PushDelivery;

/**
 * Job: a new push token registers the account for push at the mail server; a push for new mail
 * refreshes the folder and shows a notification for each new mail, whose delete and spam actions act on
 * the mail and whose reply action opens the reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppAuthenticatorShadow.class, PlayServicesShadow.class})
public class PushJobTest {

    // Owns the servers and sign-in; support.mail is the mail server whose folders the assertions
    // read.
    private final InfraTestSupport support = new InfraTestSupport();
    // Issues tokens and delivers push data to the given messaging service class.
    private final PushDelivery push = new PushDelivery();
    private Application context;

    @Before
    public void setUp() throws Exception {
        support.start();
        context = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void pushForNewMailShowsNotificationsWhoseActionsWork() {
        Account account = support.signIn();
        account.setUsingPush(true);
        account.save(ComponentProvider.getApplicationComponent().getPreferences(), true);
        // The token goes to MailFirebaseMessagingService as a new-token event, which is what makes
        // the app register for push.
        String token = push.issueToken(MailFirebaseMessagingService.class);
        // the system runs the push restart job that the registration scheduled
        waitUntil(() -> !JobManager.instance().getAllJobRequestsForTag(RestartPushJob.TAG).isEmpty());
        runJobs(RestartPushJob.TAG);
        // The subscription key is the fixed prefix plus the token, so the wait proves the
        // registration carried this very token to the server.
        waitUntil(() -> support.mail.account(EMAIL).pushSubscriptions.containsKey("urn:fcm:" + token));
        MailServer.Mail lunch = support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Lunch on Friday?",
                "<p>See you at noon</p>");
        // Both mails land in INBOX, so the single push naming lunch's folder covers both of them.
        support.mail.deliver(EMAIL, "INBOX", "win@example.com", "You have won", "<p>Claim now</p>");

        Map<String, String> data = new HashMap<>();
        data.put("type", "MAIL");
        // clientId must be the account uuid, not its numeric id, for the push to be matched to
        // this account.
        data.put("clientId", account.getUuid());
        data.put("folderId", String.valueOf(lunch.folderId));
        push.deliver(MailFirebaseMessagingService.class, data);

        // mailNotifications keeps only notifications with actions; exactly two means one per mail.
        waitUntil(() -> mailNotifications().size() == 2);
        Notification won = notificationOf("You have won");
        Notification lunchNotification = notificationOf("Lunch on Friday?");
        // Three actions on a mail notification; the test uses the spam, delete and reply titles.
        assertEquals(3, lunchNotification.actions.length);

        run(action(won, R.string.spam_action));
        run(action(lunchNotification, R.string.delete_action));
        // Both actions run asynchronously against the server; an empty INBOX means both have
        // finished.
        waitUntil(() -> support.mail.mailsOf(EMAIL, "INBOX").isEmpty());
        assertEquals("You have won", support.mail.mailsOf(EMAIL, "SPAM").get(0).subject);
        assertEquals("Lunch on Friday?", support.mail.mailsOf(EMAIL, "TRASH").get(0).subject);

        // The reply action is only inspected, not run: its saved intent must target a compose
        // screen.
        Intent reply = shadowOf(action(lunchNotification, R.string.reply_action)).getSavedIntent();
        assertTrue(reply.getComponent().getClassName().contains("Compose"));
    }

    // Collects posted notifications that have at least one action, skipping those whose actions
    // are null or empty.
    private List<Notification> mailNotifications() {
        List<Notification> found = new ArrayList<>();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notification.actions != null && notification.actions.length > 0) {
                found.add(notification);
            }
        }
        return found;
    }

    private Notification notificationOf(String subject) {
        for (Notification notification : mailNotifications()) {
            // String.valueOf turns a missing text into "null", so a notification without text is
            // skipped instead of throwing.
            if (subject.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return notification;
            }
        }
        throw new AssertionError("no notification for " + subject);
    }

    // Titles are compared with contentEquals because Action.title is a CharSequence and may not be
    // a String.
    private PendingIntent action(Notification notification, int title) {
        for (Notification.Action action : notification.actions) {
            if (context.getString(title).contentEquals(action.title)) {
                return action.actionIntent;
            }
        }
        throw new AssertionError("no action " + context.getString(title));
    }

    private void run(PendingIntent action) {
        // Uses the intent saved in the PendingIntent and runs it in a fresh service instance with
        // flags 0 and start id 1.
        Intent intent = shadowOf(action).getSavedIntent();
        Robolectric.buildService(MessageNotificationIntentHandlingService.class, intent).create().startCommand(0, 1);
    }
}
