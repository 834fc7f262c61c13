/*
 * Runs the manual IMAP setup against a GreenMail server on localhost, building each screen's
 * activity from the intent its predecessor started: the password form, the incoming and outgoing
 * server forms, the options and the names screen. Both server forms go through passCheck, which
 * runs the settings check and returns its result to the form. The test then checks the stored
 * account and its folder of type 0. Finally it sends a mail over GreenMail's SMTP and waits until
 * a refresh of the mail list shows it.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import static com.meltarix.portal.core.RestMailTestSupport.runStartedServices;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.shownMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import de.melvovel.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Setting up an IMAP account by hand: address and password, then the incoming and outgoing server
 * (each checked against the server), options and sender name; a pull on its inbox brings the
 * server's new mail.
 */
@RunWith(RobolectricTestRunner.class)
public class ImapSetupJobTest {

    /**
     * Serves as the address, the IMAP login and the recipient of the test mail alike.
     */
    private static final String EMAIL = "carl@localhost";
    private static final String PASSWORD = "carl secret";

    private GreenMail greenMail;

    @Before
    public void setUp() {
        // the provider list names localhost's IMAP (3143) and SMTP (3025) servers
        greenMail = new GreenMail(new ServerSetup[]{new ServerSetup(3143, "127.0.0.1", "imap"),
                new ServerSetup(3025, "127.0.0.1", "smtp")});
        greenMail.start();
        // The GreenMail user has the address as both its email and its login name.
        greenMail.setUser(EMAIL, EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    @Test
    public void imapAccountIsSetUpByHand() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opens the manual form for this address; its password field is waited for before it is
        // filled.
        login.onManualSetupRequested(EMAIL);
        waitUntil(() -> login.findViewById(R.id.old_login_password) != null);
        ((EditText) login.findViewById(R.id.old_login_password)).setText(PASSWORD);
        login.findViewById(R.id.old_login_next).performClick();
        // The incoming server screen is built from the intent the login starts, so that intent is
        // awaited first.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        AccountSetupIncomingActivity incoming = Robolectric.buildActivity(AccountSetupIncomingActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("localhost", ((EditText) incoming.findViewById(R.id.account_server)).getText().toString());
        assertEquals("3143", ((EditText) incoming.findViewById(R.id.account_port)).getText().toString());
        passCheck(incoming);

        AccountSetupOutgoingActivity outgoing = Robolectric.buildActivity(AccountSetupOutgoingActivity.class,
                shadowOf(incoming).getNextStartedActivity()).setup().get();
        assertEquals("3025", ((EditText) outgoing.findViewById(R.id.account_port)).getText().toString());
        passCheck(outgoing);

        AccountSetupOptions options = Robolectric.buildActivity(AccountSetupOptions.class,
                shadowOf(outgoing).getNextStartedActivity()).setup().get();
        // The options are accepted as they stand.
        options.findViewById(R.id.account_setup_next).performClick();

        AccountSetupNames names = Robolectric.buildActivity(AccountSetupNames.class,
                shadowOf(options).getNextStartedActivity()).setup().get();
        ((EditText) names.findViewById(R.id.account_name)).setText("Carl Example");
        // The name typed here becomes the account name checked below.
        names.findViewById(R.id.account_setup_done).performClick();
        waitUntil(names::isFinishing);

        assertEquals(HostActivity.class.getName(), shadowOf(names).getNextStartedActivity().getComponent().getClassName());
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccounts()[0];
        assertEquals("Carl Example", account.getName());
        assertTrue(account.getStoreUri().startsWith("imap://"));
        // The folder of type 0 must already exist in the provider once setup is done.
        assertNotNull(ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolderByType(account.getId(), 0));

        // a pull on the inbox brings the server's new mail (FolderRefresher, IMAP command service)
        MailListFragment list = mailList(new MailScreensTestSupport().startHost());
        // The mail goes in through GreenMail's SMTP only after the account exists, so only the
        // refresh can bring it into the list; the new MailScreensTestSupport above only starts the
        // host screen.
        GreenMailUtil.sendTextEmail(EMAIL, "dora@localhost", "Agenda", "for monday", greenMail.getSmtp().getServerSetup());
        list.onRefresh();
        waitUntil(() -> {
            // Started services are run on every poll, since Robolectric does not run them by
            // itself.
            runStartedServices();
            return shownMail(list, "Agenda") != null;
        });
    }

    /**
     * "Next" on a server form starts the settings check, which must pass against the server.
     */
    private static void passCheck(Activity form) {
        form.findViewById(R.id.account_setup_next).performClick();
        ShadowActivity.IntentForResult check = shadowOf(form).getNextStartedActivityForResult();
        AccountSetupCheckSettingsActivity checking = Robolectric.buildActivity(AccountSetupCheckSettingsActivity.class,
                check.intent).setup().get();
        // The check runs against GreenMail and ends by finishing its activity.
        waitUntil(checking::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(checking).getResultCode());
        // Hands the check's result back to the form, which then starts the next screen that the
        // caller builds from getNextStartedActivity.
        shadowOf(form).receiveResult(check.intent, Activity.RESULT_OK, new Intent());
    }
}
