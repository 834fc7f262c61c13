/*
 * Drives the promo message flow end to end under Robolectric. The request job is scheduled and run
 * by tag, and its download is confirmed by the config handler seeing a request. The host
 * activity's mail list is then refreshed until a message appears, and clicking that message's
 * button must start the activity and campaign extra it carries. The second half leaves and reopens
 * the host twice: the next message appears once beside an ordinary delivered mail and is gone on
 * the third opening. setUp must start the server before the config handler is registered on it and
 * the account signs in.
 */
package com.meltarix.portal.pcl;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.findViewWithText;
import static com.meltarix.portal.ui.MailScreensTestSupport.listView;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.openHost;
import static com.meltarix.portal.ui.MailScreensTestSupport.runJobs;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.cocos.CocosServer;

/**
 * Promo messages: the job downloads them from the remote config, the mail list shows the one meant
 * for it, and its action opens the screen it names; a message is shown no more often than it allows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class PromoMessagesJobTest {

    /**
     * Owns the local server that the config handler is registered on, the sign-in, and the mail
     * data reached through support.mail.
     */
    private final MailScreensTestSupport support = new MailScreensTestSupport();
    /**
     * Handler on the local server; its contexts collection grows with every request it receives,
     * which the test polls to know the job reached it.
     */
    private CocosServer cocos;

    @Before
    public void setUp() throws Exception {
        // The server has to run first, because the next line registers the handler on
        // support.server and the sign-in needs both.
        support.startServer();
        cocos = CocosServer.register(support.server);
        support.signIn();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed, so each test gets a fresh server.
        support.stopServer();
    }

    @Test
    public void downloadedMessageIsShownInTheMailListAndItsActionRuns() {
        RequestPCLJob.scheduleNow();
        runJobs(RequestPCLJob.TAG);
        // The job works asynchronously, so the test waits for at least one recorded config request
        // before opening the inbox, which otherwise could load before any message exists.
        waitUntil(() -> !cocos.contexts.isEmpty());

        ActivityController<HostActivity> inbox = openHost();
        HostActivity host = inbox.get();
        MailListFragment list = mailList(host);
        // Forces a reload so the list asks for the downloaded message instead of showing what it
        // loaded on creation.
        list.onRefresh();
        waitUntil(() -> findViewWithText(listView(list), "Sort your inbox automatically") != null);

        // The click goes to the view found by its button text; a null result here would mean the
        // message rendered without its action.
        findViewWithText(listView(list), "Set up").performClick();
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SmartInboxSettingsOverviewActivity.class.getName(), started.getComponent().getClassName());
        // The extra shows that the started screen knows which campaign opened it, not only that
        // the right class was started.
        assertEquals("smartinbox", started.getStringExtra("info.layer.pcl.campaign"));

        // the inbox left and opened again shows the next message, which allows one showing: only this once
        support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Welcome", "<p>hello</p>");
        // Destroying the first controller is what counts as leaving the inbox; opening a second
        // host without it would not move on to the next message.
        inbox.pause().stop().destroy();
        ActivityController<HostActivity> again = openHost();
        MailListFragment againList = mailList(again.get());
        againList.onRefresh();
        // Waiting for both texts together proves the list loaded fully with the new mail, so the
        // next message's presence is not checked against a half-filled list.
        waitUntil(() -> findViewWithText(listView(againList), "Lock the app with a PIN") != null
                && findViewWithText(listView(againList), "Welcome") != null);
        again.pause().stop().destroy();
        MailListFragment third = mailList(openHost().get());
        // Waiting for Welcome first makes sure the third list has loaded; otherwise the assertNull
        // below would also pass on an empty list.
        waitUntil(() -> findViewWithText(listView(third), "Welcome") != null);
        assertNull(findViewWithText(listView(third), "Lock the app with a PIN"));
    }
}
