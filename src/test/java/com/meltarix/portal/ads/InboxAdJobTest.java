package com.meltarix.portal.ads;

import static com.meltarix.portal.util.InfraTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.inboxad.InboxAdLoader;
import com.meltarix.portal.ads.inboxad.UimInboxAdBusinessLogicManagerFactory;
import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ApplicationComponent;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.util.InfraTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.mail.MailServer;

/**
 * Job: with inbox ads switched on by the remote config, an unpaid user's inbox gets the ad that the ad
 * server stand-in serves, placed among the mails; once the ad-free product is in the user's inventory,
 * the inbox ads are removed. Ads are placed in an inbox of three mails or more. The ad comes with a refresh of the inbox that finds new mail (the mail list's pull to refresh).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class InboxAdJobTest {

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
    public void inboxAdIsPlacedForUnpaidUsersAndRemovedWhenAdFree() {
        Context context = ApplicationProvider.getApplicationContext();
        new UserActionPerformer().doAppConfigUpdate(true);
        waitUntil(() -> context.getSharedPreferences(CocosConfigHandler.PREFS, Context.MODE_PRIVATE)
                .getLong(CocosConfigHandler.PREFERENCE_RECHECK_TIME, 0) > 0);
        Account account = support.signIn();
        MailServer.Mail mail = support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Lunch on Friday?",
                "<p>See you at noon</p>");
        support.mail.deliver(EMAIL, "INBOX", "carl@example.com", "Minutes", "<p>Attached</p>");
        support.mail.deliver(EMAIL, "INBOX", "dora@example.com", "Holiday plans", "<p>In August</p>");
        waitUntil(() -> ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolder(account.getId(), mail.folderId) != null);
        MailFolder inbox = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolder(account.getId(), mail.folderId);
        assertFalse(AdController.isAdfree());

        ApplicationComponent component = ComponentProvider.getApplicationComponent();
        MailRefresherProvider refresherProvider = new MailRefresherProvider(context,
                component.getAccountProviderClient(), component.getFolderProviderClient(),
                new PersistentCommandEnqueuer(), component.getConnectivityManagerWrapper());
        refresherProvider.getRefresher(account.getId(), inbox.getId(), false).refresh();
        waitUntil(() -> component.getMailProviderClient().getNumberOfSyncedMails(account.getId(), inbox.getId()) == 3);
        support.mail.deliver(EMAIL, "INBOX", "emil@example.com", "Invoice", "<p>Paid</p>");
        refresherProvider.getRefresher(account.getId(), inbox.getId(), false).refresh();
        InboxAdLoader loader = new UimInboxAdBusinessLogicManagerFactory(context).getInboxAdLoader();
        waitUntil(() -> loader.getNumberOfInboxAdsForFolder(account, inbox.getId()) == 1);

        new BillingUserInventory(context).addProduct(BillingProduct.ADFREE);
        InboxAdLoader adFree = new UimInboxAdBusinessLogicManagerFactory(context).getInboxAdLoader();
        adFree.retrieveInboxAdsForFolderType(account, 0);
        assertEquals(0, adFree.getNumberOfInboxAdsForFolder(account, inbox.getId()));
    }
}
