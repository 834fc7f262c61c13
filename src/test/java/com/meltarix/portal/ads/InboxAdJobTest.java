/*
 * Runs the inbox-ad flow in a fixed order on Robolectric. First the remote config is fetched and
 * the user signs in. Then three mails are delivered and synced, and a fourth mail and a second
 * refresh follow, after which the loader counts one ad for the inbox. Next the billing screen is
 * opened and its buy button is clicked twice: once with no purchase in StandInBillingStore, and
 * once after a purchase is recorded there. A freshly built loader must then count no inbox ads.
 * InfraTestSupport holds the servers and app wiring that both tests in the class share, and the
 * test starts and stops them around each run.
 */
package com.meltarix.portal.ads;

import static com.meltarix.portal.util.InfraTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.findViewWithText;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.vending.billing.Purchase;
import com.android.vending.billing.StandInBillingStore;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.inboxad.InboxAdLoader;
import com.meltarix.portal.ads.inboxad.UimInboxAdBusinessLogicManagerFactory;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ApplicationComponent;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.BillingActivity;
import com.meltarix.portal.ui.WindowFocusShadow;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.util.InfraTestSupport;

import de.melvovel.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.mail.MailServer;

/**
 * Job: with inbox ads switched on by the remote config, an unpaid user's inbox gets the ad that the ad
 * server stand-in serves, placed among the mails; buying ad-free on the billing screen shows the store's
 * answer while unpaid and, once the store has the purchase, stores the product, and the inbox ads are removed.
 * Ads are placed in an inbox of three mails or more. The ad comes with a refresh of the inbox that finds new
 * mail (the mail list's pull to refresh).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppAuthenticatorShadow.class, WindowFocusShadow.class})
public class InboxAdJobTest {

    private static final String ADFREE = "adfree.onetime.199";

    private final InfraTestSupport support = new InfraTestSupport();

    @Before
    public void setUp() throws Exception {
        // signIn and support.mail only work after this start, so it must come before anything in
        // the test.
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
        // StandInBillingStore keeps its recorded purchases statically. Clearing them here stops
        // one test's purchase from making the next test start ad-free.
        StandInBillingStore.clearForTest();
    }

    @Test
    public void inboxAdIsPlacedForUnpaidUsersAndRemovedWhenAdFree() {
        Context context = ApplicationProvider.getApplicationContext();
        // The wait below ends once CocosConfigHandler has written a positive recheck time to its
        // preferences, taken here as the sign that the fetched config is stored.
        new UserActionPerformer().doAppConfigUpdate(true);
        waitUntil(() -> context.getSharedPreferences(CocosConfigHandler.PREFS, Context.MODE_PRIVATE)
                .getLong(CocosConfigHandler.PREFERENCE_RECHECK_TIME, 0) > 0);
        Account account = support.signIn();
        // The first mail is kept so that its folderId can find the inbox folder once sync has
        // created it.
        MailServer.Mail mail = support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Lunch on Friday?",
                "<p>See you at noon</p>");
        support.mail.deliver(EMAIL, "INBOX", "carl@example.com", "Minutes", "<p>Attached</p>");
        support.mail.deliver(EMAIL, "INBOX", "dora@example.com", "Holiday plans", "<p>In August</p>");
        // The folder shows up asynchronously after sign-in, so the test polls until it exists and
        // the read below cannot return null.
        waitUntil(() -> ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolder(account.getId(), mail.folderId) != null);
        MailFolder inbox = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolder(account.getId(), mail.folderId);
        // Precondition for the whole flow: the user has not yet bought ad-free.
        assertFalse(AdController.isAdfree());

        ApplicationComponent component = ComponentProvider.getApplicationComponent();
        // The refresher provider is built by hand from the application component's clients, with a
        // new PersistentCommandEnqueuer.
        MailRefresherProvider refresherProvider = new MailRefresherProvider(context,
                component.getAccountProviderClient(), component.getFolderProviderClient(),
                new PersistentCommandEnqueuer(), component.getConnectivityManagerWrapper());
        // This first refresh only brings the inbox to three synced mails. The wait makes sure the
        // fourth mail is the only new one that the second refresh finds.
        refresherProvider.getRefresher(account.getId(), inbox.getId(), false).refresh();
        waitUntil(() -> component.getMailProviderClient().getNumberOfSyncedMails(account.getId(), inbox.getId()) == 3);
        support.mail.deliver(EMAIL, "INBOX", "emil@example.com", "Invoice", "<p>Paid</p>");
        refresherProvider.getRefresher(account.getId(), inbox.getId(), false).refresh();
        InboxAdLoader loader = new UimInboxAdBusinessLogicManagerFactory(context).getInboxAdLoader();
        // The poll needs exactly one ad for this folder; any other count keeps it waiting.
        waitUntil(() -> loader.getNumberOfInboxAdsForFolder(account, inbox.getId()) == 1);

        // the user taps the screen: it is in touch mode, where buttons take no focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // setup() runs the activity through create, start and resume before get() returns it.
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("billing://" + ADFREE))).setup().get();
        // The first click waits until the activity reports that billing is supported.
        waitUntil(billing::isBillingSupported);
        billing.findViewById(R.id.buy).performClick();
        // With nothing recorded in the store, the click ends with the billing_purchase_cancel text
        // on screen, and the check below confirms ad-free was not set.
        waitUntil(() -> findViewWithText(billing.getWindow().getDecorView(),
                context.getString(R.string.billing_purchase_cancel)) != null);
        assertFalse(AdController.isAdfree());
        // The purchase is recorded before the second click so that this click finds it for ADFREE.
        StandInBillingStore.recordPurchaseForTest(new Purchase("inapp", ADFREE, "payload"));
        billing.findViewById(R.id.buy).performClick();
        // Ad-free is checked only after box_thanks becomes visible, which marks the purchase as
        // finished.
        waitUntil(() -> billing.findViewById(R.id.box_thanks).getVisibility() == View.VISIBLE);
        assertTrue(AdController.isAdfree());
        // A new loader built after the purchase asks again for ads of folder type 0, and it must
        // count none for the inbox.
        InboxAdLoader adFree = new UimInboxAdBusinessLogicManagerFactory(context).getInboxAdLoader();
        adFree.retrieveInboxAdsForFolderType(account, 0);
        assertEquals(0, adFree.getNumberOfInboxAdsForFolder(account, inbox.getId()));
    }
}
