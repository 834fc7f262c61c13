/*
 * Delivers one inbox mail on MailScreensTestSupport's mail server, signs in and starts the host
 * screen. It then checks that a refresh shows the mail in the mail list and that the drawer
 * container holds a NavigationDrawerFragment listing the account's folders.
 */
package com.meltarix.portal.ui;

import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.shownMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import de.melvovel.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job: after sign-in the host screen opens on the inbox, with the mail tab and the folder drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class HostScreenJobTest {

    private final MailScreensTestSupport support = new MailScreensTestSupport();

    @Before
    public void setUp() throws Exception {
        support.startServer();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void hostScreenShowsTheInboxAndTheFolderDrawer() {
        support.mail.deliver(MailScreensTestSupport.EMAIL, "INBOX", "bob@example.com", "Lunch on Friday?",
                "<p>See you at noon</p>");
        support.signIn();

        HostActivity host = support.startHost();
        // The list is refreshed by hand so it loads the mail delivered before sign-in.
        mailList(host).onRefresh();
        waitUntil(() -> shownMail(mailList(host), "Lunch on Friday?") != null);

        // The drawer fragment may be added after setup returns, so the test waits for it before
        // looking it up.
        waitUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_container) != null);
        Fragment drawer = host.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_container);
        assertTrue(drawer instanceof NavigationDrawerFragment);
        ListView folders = drawer.getView().findViewById(R.id.navigation_drawer_folder_list);
        // INBOX, Drafts, Sent, Spam and Trash of the account
        waitUntil(() -> folders.getAdapter().getCount() >= 5);
    }
}
