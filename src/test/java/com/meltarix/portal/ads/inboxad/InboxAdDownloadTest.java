package com.meltarix.portal.ads.inboxad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.melvovel.mobile.android.mail.R;
import stubs.StubServer;
import stubs.ads.AdServer;

/**
 * The inbox ads of an account: the list and the ad's body come from the ad server stand-in under the
 * app's inbox ad URL, and the stored ad is read back for the account until it is deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxAdDownloadTest {

    private StubServer server;
    private AdServer ads;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ads = AdServer.register(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inboxAdIsDownloadedAndStoredForTheAccount() {
        Context context = ApplicationProvider.getApplicationContext();
        UimInboxAdDownloader downloader = new UimInboxAdDownloader(new OkHttpClient());

        List<InboxAdResponse> downloaded = downloader.downloadInboxAds(context.getString(R.string.uim_inbox_ad_url));

        assertEquals(1, downloaded.size());
        InboxAdResponse ad = downloaded.get(0);
        assertEquals("House ad", ad.getSubject());
        assertEquals(1, ad.getPosition());
        ad.setHtmlContent(downloader.downloadInboxAdHtmlBody(ad.getContentUrl()));
        assertTrue(ad.getHtmlContent().contains("House ad"));
        assertEquals(2, ads.requests.size());

        InboxAdsDatabase database = InboxAdsDatabase.getInstance(context);
        database.addInboxAd(ad, "account-1");
        List<InboxAd> stored = database.getMessagesByAccountUuid("account-1");
        assertEquals(1, stored.size());
        assertEquals("House ad", ((InboxAdResponse) stored.get(0)).getSubject());
        assertTrue(database.getMessagesByAccountUuid("account-2").isEmpty());

        database.markAsDeleted("account-1", stored.get(0).getUuid());
        assertTrue(database.getMessagesByAccountUuid("account-1").isEmpty());
    }

    @Test
    public void unanswerableRequestGivesNoAds() {
        String url = ApplicationProvider.getApplicationContext().getString(R.string.uim_inbox_ad_url);
        assertNull(new UimInboxAdDownloader(new OkHttpClient()).downloadInboxAds(url + "/missing"));
        assertEquals("", new UimInboxAdDownloader(new OkHttpClient()).downloadInboxAdHtmlBody(url + "/missing"));
    }
}
