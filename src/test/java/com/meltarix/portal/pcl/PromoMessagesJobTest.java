package com.meltarix.portal.pcl;

import static com.meltarix.portal.ui.MailScreensTestSupport.findViewWithText;
import static com.meltarix.portal.ui.MailScreensTestSupport.listView;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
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
import org.robolectric.annotation.Config;

import stubs.cocos.CocosServer;

/**
 * Promo messages: the job downloads them from the remote config, the mail list shows the one meant
 * for it, and its action opens the screen it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class PromoMessagesJobTest {

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private CocosServer cocos;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        cocos = CocosServer.register(support.server);
        support.signIn();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void downloadedMessageIsShownInTheMailListAndItsActionRuns() {
        RequestPCLJob.scheduleNow();
        Context context = ApplicationProvider.getApplicationContext();
        for (JobRequest request : JobManager.instance().getAllJobRequestsForTag(RequestPCLJob.TAG)) {
            new JobProxy.Common(context, new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
        }
        waitUntil(() -> !cocos.contexts.isEmpty());

        HostActivity host = support.startHost();
        MailListFragment list = mailList(host);
        list.onRefresh();
        waitUntil(() -> findViewWithText(listView(list), "Sort your inbox automatically") != null);

        findViewWithText(listView(list), "Set up").performClick();
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SmartInboxSettingsOverviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("smartinbox", started.getStringExtra("info.layer.pcl.campaign"));
    }
}
