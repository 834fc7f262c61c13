/*
 * Delivers two mails from the same sender, each with an external image, and lets the host's mail
 * list fetch them. In the first mail the user allows external content once and then always. The
 * second mail must then load with network loads allowed and without the banner that offers
 * external content. open() clicks a mail in the list and builds the mail view from the intent the
 * host starts.
 */
package com.meltarix.portal.ui.maildetails;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.positionOf;
import static com.meltarix.portal.ui.MailScreensTestSupport.shownMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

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

/**
 * Once the user has chosen to always show a sender's images, the next mail of that sender shows
 * them without asking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class KnownReceiverImagesJobTest {

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        support.mail.deliver(EMAIL, "INBOX", "shop@example.com", "Spring offers",
                "<p>Offers</p><img src=\"https://localhost:18080/offer.png\">");
        support.mail.deliver(EMAIL, "INBOX", "shop@example.com", "Summer offers",
                "<p>More offers</p><img src=\"https://localhost:18080/summer.png\">");
        support.signIn();
        host = support.startHost();
        MailListFragment list = mailList(host);
        list.onRefresh();
        waitUntil(() -> shownMail(list, "Summer offers") != null);
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void imagesOfAKnownSenderAreShownWithoutAsking() {
        MailViewActivity first = open("Spring offers");
        View once = first.findViewById(R.id.show_external_content);
        waitUntil(() -> once.getVisibility() == View.VISIBLE);
        // Showing the content once brings up the option to always show it.
        once.performClick();
        View always = first.findViewById(R.id.show_external_content_always);
        waitUntil(() -> always.getVisibility() == View.VISIBLE);
        always.performClick();
        WebView firstBody = first.findViewById(R.id.message_view);
        // The first view's web settings are polled until network loads are allowed, so the choice
        // has taken effect before the second mail opens.
        waitUntil(() -> !firstBody.getSettings().getBlockNetworkLoads());

        MailViewActivity second = open("Summer offers");
        WebView body = second.findViewById(R.id.message_view);
        // The second body must be loaded and allowed to use the network without any click in its
        // view.
        waitUntil(() -> shadowOf(body).getLastLoadedUrl() != null && !body.getSettings().getBlockNetworkLoads());
        assertNotEquals(View.VISIBLE, second.findViewById(R.id.show_external_content).getVisibility());
    }

    private MailViewActivity open(String subject) {
        MailListFragment list = mailList(host);
        MailListMailItem mail = shownMail(list, subject);
        // The host starts the mail view as a new activity; its intent is taken from the host's
        // started activities and built into a live MailViewActivity.
        list.itemClicked(mail, positionOf(list, mail));
        Intent openMail = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MailViewActivity.class, openMail).setup().get();
    }
}
