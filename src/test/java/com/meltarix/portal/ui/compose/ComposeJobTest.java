/*
 * Covers writing mails under Robolectric. MailComposeActivity sends a new mail with an attachment,
 * a reply and a forward, and saves a draft; ComposeActivityCompose is checked for its reply-all
 * subject and recipients. Each test starts the stub servers, adds a second mailbox to receive
 * mail, and signs in, and the assertions read the folders of the stub mail server. send presses
 * send in the menu and waits for the screen to finish. It then finds the started
 * SendMailIntentService, runs it by hand and waits until the sent folder has grown by one. Replies
 * and forwards start from the intent that original builds from an action and a mail id.
 */
package com.meltarix.portal.ui.compose;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.shownMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose;
import com.meltarix.portal.helper.AttachmentHelper;
import com.meltarix.portal.service.SendMailIntentService;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import stubs.mail.MailServer;

/**
 * Writing mails: a new mail with an attachment is sent, a reply and a forward quote the original,
 * and a mail put aside is saved as a draft on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class ComposeJobTest {

    /**
     * Address of the second mailbox, which receives every mail sent here.
     */
    private static final String BOB = "bob@example.com";

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    /**
     * Application context, used for the cache files and for every intent.
     */
    private final Context context = ApplicationProvider.getApplicationContext();
    private Account account;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        // The receiving mailbox has to exist on the stub so that delivery to it succeeds.
        support.mail.addAccount(BOB, "bob secret");
        account = support.signIn();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void newMailWithAttachmentIsSent() throws Exception {
        // A small text file in the cache directory serves as the attachment.
        File notes = new File(context.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "meeting notes".getBytes(StandardCharsets.UTF_8));

        MailComposeActivity compose = startCompose(new Intent(context, MailComposeActivity.class)
                .putExtra("account", account.getUuid()));
        enter(compose, R.id.compose_to, BOB);
        enter(compose, R.id.compose_subject, "Notes");
        enter(compose, R.id.compose_body, "Here are the notes");
        // The attachment is added through the compose fragment from the file's URI.
        fragment(compose).initAttachment(Uri.fromFile(notes));
        send(compose);

        // The receiver's inbox holds the mail with its subject, its text inside the HTML body and
        // one attachment, and the sender's SENT folder holds one copy.
        List<MailServer.Mail> received = support.mail.mailsOf(BOB, "INBOX");
        assertEquals("Notes", received.get(0).subject);
        assertTrue(received.get(0).htmlBody.contains("Here are the notes"));
        assertEquals(1, received.get(0).attachments.size());
        assertEquals(1, support.mail.mailsOf(EMAIL, "SENT").size());
    }

    @Test
    public void attachmentFromAUriHasItsBase64SizeAboveItsSize() throws Exception {
        File photo = new File(context.getCacheDir(), "photo.jpg");
        // 3000 zero bytes encode to 3000 / 3 × 4 = 4000 base64 characters with no padding, which
        // is the lower bound asserted below.
        Files.write(photo.toPath(), new byte[3000]);

        // base64 writes 4 characters for every 3 bytes
        assertTrue(AttachmentHelper.createGenericAttachmentFromUri(context, Uri.fromFile(photo)).getBase64EncodedSize() >= 4000);
    }

    @Test
    public void replyAndForwardQuoteTheOriginal() {
        // A mail from the second mailbox is delivered into the signed-in account's inbox on the
        // stub.
        support.mail.deliver(EMAIL, "INBOX", BOB, "Plans", "<p>Shall we meet?</p>");
        // The list only shows the mail after a refresh has synced it, so the test waits for the
        // row.
        MailListFragment list = mailList(support.startHost());
        list.onRefresh();
        waitUntil(() -> shownMail(list, "Plans") != null);
        // The list item's id is the mail id that the compose intents carry.
        long mailId = shownMail(list, "Plans").getId();
        MailComposeActivity reply = startCompose(original("reply", mailId));
        // A reply prefixes the subject with "Re: " and addresses the original sender.
        assertEquals("Re: Plans", text(reply, R.id.compose_subject));
        assertTrue(text(reply, R.id.compose_to).contains(BOB));
        enter(reply, R.id.compose_body, "Yes, at ten");
        send(reply);

        // A forward prefixes "Fwd: " and leaves the recipient empty, so one is entered before
        // sending.
        MailComposeActivity forward = startCompose(original("forward", mailId));
        assertEquals("Fwd: Plans", text(forward, R.id.compose_subject));
        assertEquals("", text(forward, R.id.compose_to));
        enter(forward, R.id.compose_to, BOB);
        send(forward);

        // Both sent mails reach the receiver, and each one quotes the original body.
        List<MailServer.Mail> received = support.mail.mailsOf(BOB, "INBOX");
        assertEquals(2, received.size());
        for (MailServer.Mail mail : received) {
            assertTrue(mail.htmlBody.contains("Shall we meet?"));
        }
    }

    @Test
    public void replyAllToAMailWithoutCcFillsInSubjectAndRecipients() {
        support.mail.deliver(EMAIL, "INBOX", BOB, "Plans", "<p>Shall we meet?</p>");
        MailListFragment list = mailList(support.startHost());
        list.onRefresh();
        waitUntil(() -> shownMail(list, "Plans") != null);
        // the mail is read once the screen shows, as on a device
        List<Runnable> loads = new ArrayList<>();
        // Work scheduled on the io scheduler during create is only collected into loads and does
        // not run. The finally block resets the plugins even if create throws.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(loads::add));
        ActivityController<ComposeActivityCompose> replyAll;
        try {
            replyAll = Robolectric.buildActivity(ComposeActivityCompose.class, new Intent(context, ComposeActivityCompose.class)
                    .setAction("reply_all").putExtra("mail_id_key", shownMail(list, "Plans").getId())).create();
        } finally {
            RxJavaPlugins.reset();
        }
        // The collected loads run only after the screen has been started, resumed and made
        // visible.
        replyAll.start().resume().visible();
        loads.forEach(Runnable::run);
        EditText subject = replyAll.get().findViewById(R.id.composeSubjectEditText);
        // The subject is filled in asynchronously, so the test waits for "Re: Plans" before
        // checking the recipients.
        waitUntil(() -> "Re: Plans".equals(subject.getText().toString()));
        assertTrue(((EditText) replyAll.get().findViewById(R.id.composeToEditText)).getText().toString().contains(BOB));
    }

    @Test
    public void replyAllLeavesOutTheOwnAddress() {
        support.mail.deliver(EMAIL, "INBOX", BOB, "Plans", "<p>Shall we meet?</p>");
        MailListFragment list = mailList(support.startHost());
        list.onRefresh();
        waitUntil(() -> shownMail(list, "Plans") != null);
        // Here the reply-all screen goes through its normal lifecycle without holding back the io
        // work.
        ComposeActivityCompose replyAll = Robolectric.buildActivity(ComposeActivityCompose.class, new Intent(context, ComposeActivityCompose.class)
                .setAction("reply_all").putExtra("mail_id_key", shownMail(list, "Plans").getId())).setup().get();
        EditText to = replyAll.findViewById(R.id.composeToEditText);
        // Once the recipients are filled in, they must be exactly the sender; the signed-in
        // address is left out.
        waitUntil(() -> !to.getText().toString().isEmpty());
        assertEquals(BOB, to.getText().toString());
    }

    @Test
    public void draftIsSavedOnTheServer() {
        MailComposeActivity compose = startCompose(new Intent(context, MailComposeActivity.class)
                .putExtra("account", account.getUuid()));
        enter(compose, R.id.compose_to, BOB);
        enter(compose, R.id.compose_subject, "Later");
        // Saving the draft from the menu closes the screen and puts the mail in the server's
        // DRAFTS folder, and nothing is delivered to the receiver.
        fragment(compose).onOptionsItemSelected(new RoboMenuItem(R.id.compose_save_draft));
        waitUntil(compose::isFinishing);
        waitUntil(() -> !support.mail.mailsOf(EMAIL, "DRAFTS").isEmpty());
        assertEquals("Later", support.mail.mailsOf(EMAIL, "DRAFTS").get(0).subject);
        assertTrue(support.mail.mailsOf(BOB, "INBOX").isEmpty());
    }

    /**
     * The intent with which the mail list and mail view start a reply or forward (MailComposeStarter).
     */
    private Intent original(String action, long mailId) {
        // The action picks reply or forward, and the extras name the account and the original
        // mail.
        return new Intent(context, MailComposeActivity.class).setAction(action)
                .putExtra("account", account.getUuid()).putExtra("mail_id", mailId);
    }

    private static MailComposeActivity startCompose(Intent intent) {
        // setup() runs the activity through to visible, so its views and fragment exist on return.
        return Robolectric.buildActivity(MailComposeActivity.class, intent).setup().get();
    }

    private static MailComposeFragment fragment(MailComposeActivity compose) {
        // The compose fragment is found by the tag the activity adds it with.
        return (MailComposeFragment) compose.getSupportFragmentManager().findFragmentByTag(MailComposeActivity.FRAGMENT_TAG);
    }

    private static void enter(MailComposeActivity compose, int field, String text) {
        ((EditText) compose.findViewById(field)).setText(text);
    }

    private static String text(MailComposeActivity compose, int field) {
        return ((EditText) compose.findViewById(field)).getText().toString();
    }

    /**
     * Sends from the menu and runs the sending service that the outbox is handed to.
     */
    private void send(MailComposeActivity compose) {
        // The SENT count is taken before pressing send, so the final wait looks for exactly one
        // more mail.
        int before = support.mail.mailsOf(EMAIL, "SENT").size();
        fragment(compose).onOptionsItemSelected(new RoboMenuItem(R.id.compose_send));
        waitUntil(compose::isFinishing);
        // the app starts other services too (e.g. the cloud module's media backup)
        Intent service = shadowOf((Application) context).getNextStartedService();
        // Started services are taken in order until the send service turns up. A null ends the
        // loop, and assertNotNull then fails the test.
        while (service != null && !SendMailIntentService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf((Application) context).getNextStartedService();
        }
        assertNotNull(service);
        // handleIntent runs the service's work for this intent on the test thread.
        Robolectric.buildIntentService(SendMailIntentService.class, service).handleIntent();
        waitUntil(() -> support.mail.mailsOf(EMAIL, "SENT").size() == before + 1);
    }
}
