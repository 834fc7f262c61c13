package com.meltarix.portal.ads.inboxad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.util.InfraTestSupport;

import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.melvovel.mobile.android.mail.R;

/**
 * The inbox ads of an account: the app's update command fetches the list and the ad's page from the
 * ad server stand-in under the app's inbox ad URL and stores the ad for the account, which reads it
 * back until it is deleted there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class InboxAdDownloadTest {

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
    public void inboxAdIsDownloadedAndStoredForTheAccount() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Account account = support.signIn();

        ComponentProvider.getApplicationComponent().getCommandFactory().getUpdateInboxAdCommand(account).doCommand();

        // what the inbox shows of the stored ad: its subject in the list and its page when opened
        InboxAdsDatabase database = InboxAdsDatabase.getInstance(context);
        List<InboxAd> stored = database.getMessagesByAccountUuid(account.getUuid());
        assertEquals(1, stored.size());
        InboxAdResponse ad = (InboxAdResponse) stored.get(0);
        assertEquals("House ad", ad.getSubject());
        assertTrue(ad.getHtmlContent().contains("House ad"));
        assertTrue(database.getMessagesByAccountUuid("account-2").isEmpty());

        database.markAsDeleted(account.getUuid(), ad.getUuid());
        assertTrue(database.getMessagesByAccountUuid(account.getUuid()).isEmpty());
    }

    @Test
    public void unanswerableRequestGivesNoAds() {
        String url = ApplicationProvider.getApplicationContext().getString(R.string.uim_inbox_ad_url);
        assertNull(new UimInboxAdDownloader(new OkHttpClient()).downloadInboxAds(url + "/missing"));
        assertEquals("", new UimInboxAdDownloader(new OkHttpClient()).downloadInboxAdHtmlBody(url + "/missing"));
    }
}
