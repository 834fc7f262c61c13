package com.meltarix.portal.core.controller;

import static com.meltarix.portal.core.RestMailTestSupport.await;
import static com.meltarix.portal.core.RestMailTestSupport.component;
import static com.meltarix.portal.core.RestMailTestSupport.folder;
import static com.meltarix.portal.core.RestMailTestSupport.localMail;
import static com.meltarix.portal.core.RestMailTestSupport.runStartedServices;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentUris;
import android.net.Uri;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.login.AutomaticAccountSetupException;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.mail.Multipart;

import org.apache.commons.io.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An IMAP account (the provider list names localhost's IMAP and SMTP servers, GreenMail here) is set
 * up with the login's own setup command, and its inbox syncs through the IMAP command service; a
 * password that the server refuses keeps no account.
 */
@RunWith(RobolectricTestRunner.class)
public class ImapAccountJobTest {

    private static final String EMAIL = "carl@localhost";
    private static final String PASSWORD = "carl secret";

    private GreenMail greenMail;

    @Before
    public void setUp() {
        // The server starts fresh before each test and stops after it, so received mail never
        // carries over between tests.
        greenMail = new GreenMail(new ServerSetup[] {new ServerSetup(3143, "127.0.0.1", "imap"),
            new ServerSetup(3025, "127.0.0.1", "smtp")});
        greenMail.start();
        // The login equals the address, so the setup command can sign in with EMAIL and PASSWORD.
        greenMail.setUser(EMAIL, EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    @Test
    public void imapAccountIsSetUpAndItsInboxSyncs() {
        // The mail is delivered before the account exists, so the first inbox sync must pick it
        // up.
        GreenMailUtil.sendTextEmail(EMAIL, "dora@localhost", "Minutes", "of the meeting", greenMail.getSmtp().getServerSetup());

        // The account is the first value the awaited setup emits.
        Account account = await(component().getCommandFactory().createAutomaticAccountSetupCommand(EMAIL, PASSWORD))
                .values().get(0);
        assertEquals(Account.AuthenticationMethod.IMAP, account.getAuthenticationMethod());

        waitUntil(() -> {
            // Each poll runs the services started so far, then requires both the folder of type 0
            // and a local mail with the subject "Minutes".
            runStartedServices();
            return component().getFolderProviderClient().getMailFolderByType(account.getId(), 0) != null
                    && localMail(account, 0, "Minutes") != null;
        });
    }

    @Test
    public void sentMailCarriesItsAttachment() throws Exception {
        Account account = await(component().getCommandFactory().createAutomaticAccountSetupCommand(EMAIL, PASSWORD))
                .values().get(0);
        waitUntil(() -> {
            runStartedServices();
            return folder(account, 4) != null;
        });
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        FileUtils.writeStringToFile(notes, "meeting notes", StandardCharsets.UTF_8);
        // stored as the compose screen stores a mail with an attachment
        long mailId = ContentUris.parseId(component().getMailProviderClient().addMailToDraftsOrOutbox("<p>Notes</p>",
                folder(account, 4).getId(), account.getId(), "Notes", EMAIL, EMAIL, "dora@localhost", "", "",
                System.currentTimeMillis(), "", "", null, null, "Notes", true, false, false, 0, false, null, 3,
                false, false, true));
        component().getAttachmentProviderClient().addAttachment(null, null, mailId, "notes.txt", "text/plain",
                notes.length(), 0, null, null, 2, false, Uri.fromFile(notes).toString(), null);

        // The received messages are read right after this call, so the send must have reached
        // GreenMail before it returns.
        new MessagingControllerFactory().getController(account).sendMessage(account, mailId);

        Multipart received = (Multipart) greenMail.getReceivedMessages()[0].getContent();
        // Body part 1 of the received multipart holds the attachment, with its file name and text
        // content.
        assertEquals("notes.txt", received.getBodyPart(1).getFileName());
        assertEquals("meeting notes", received.getBodyPart(1).getContent());
    }

    @Test
    public void wrongPasswordIsRefusedByTheImapServerAndNoAccountIsKept() {
        TestObserver<Account> setup = await(component().getCommandFactory()
                .createAutomaticAccountSetupCommand(EMAIL, "wrong"));

        setup.assertNoValues();
        // error 0: the server refused the credentials
        assertEquals(0, ((AutomaticAccountSetupException) setup.errors().get(0)).getErrorType());
        // Without a successful setup, no account is stored under EMAIL.
        assertNull(component().getPreferences().getAccountByName(EMAIL, null));
    }
}
