/*
 * Checks end to end that a mail from a sender the stub mail server lists as trusted opens with the
 * trusted seal and logo showing. Setup starts the stub server, adds the EmigServer endpoints to
 * it, marks the sender as trusted, delivers one mail from that sender and signs in. The test then
 * refreshes the list, opens the mail and waits for both views to become visible.
 */
package com.meltarix.portal.ui.maildetails;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.positionOf;
import static com.meltarix.portal.ui.MailScreensTestSupport.shownMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.emig.EmigServer;

/**
 * A mail whose sender the mail server marks as trusted shows the trusted seal in the mail view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class TrustedSenderBadgeJobTest {

    private final MailScreensTestSupport support = new MailScreensTestSupport();

    @Before
    public void setUp() throws Exception {
        support.startServer();
        new EmigServer().register(support.server);
        // The address trusted here is the same sender used for the delivered mail below, which is
        // what ties that mail to the trusted entry.
        support.mail.trustSender("service@bank.example", "bank");
        support.mail.deliver(EMAIL, "INBOX", "service@bank.example", "Your statement", "<p>Statement</p>");
        support.signIn();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void trustedSendersMailShowsTheSeal() {
        HostActivity host = support.startHost();
        MailListFragment list = mailList(host);
        list.onRefresh();
        // The refresh completes asynchronously, so the mail is looked up again only after it shows
        // in the list.
        waitUntil(() -> shownMail(list, "Your statement") != null);
        MailListMailItem mail = shownMail(list, "Your statement");
        list.itemClicked(mail, positionOf(list, mail));
        // Clicking the item only records the start of the mail view; its intent is taken from the
        // host's shadow and the activity is built from it by hand.
        Intent openMail = shadowOf(host).getNextStartedActivity();
        MailViewActivity view = Robolectric.buildActivity(MailViewActivity.class, openMail).setup().get();

        // The seal view is checked for null first, and then both the seal and the logo must be
        // visible before the wait ends.
        waitUntil(() -> view.findViewById(R.id.trusted_seal) != null
                && view.findViewById(R.id.trusted_seal).getVisibility() == View.VISIBLE
                && view.findViewById(R.id.trusted_logo).getVisibility() == View.VISIBLE);
    }
}
