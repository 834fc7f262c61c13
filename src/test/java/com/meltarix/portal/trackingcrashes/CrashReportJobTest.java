/*
 * Follows a handled crash through the app's crash manager to the Sentry server that
 * InfraTestSupport runs, which records each event. The app-config update must run first, and the
 * test waits until Sentry is initialised and the component hands out the Sentry crash manager.
 * Only then does a submitted crash arrive as one event. After crash tracking is turned off, the
 * same submission must leave the count at one.
 */
package com.meltarix.portal.trackingcrashes;

import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.trackingcrashes.sentry.SentryCrashManager;
import com.meltarix.portal.util.InfraTestSupport;

import io.sentry.Sentry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: once the remote config names Sentry and its DSN, a handled crash reaches the crash report
 * server replacement; after the user opts out, the crash manager is the disabled one and reports
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportJobTest {

    private final InfraTestSupport support = new InfraTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        // Closes the Sentry SDK before the servers stop, so Sentry isn't left initialised for a
        // later test.
        Sentry.close();
        support.stop();
    }

    @Test
    public void handledCrashIsReportedUntilTheUserOptsOut() throws Exception {
        new UserActionPerformer().doAppConfigUpdate(true);
        waitUntil(() -> Sentry.isInitialized()
                && ComponentProvider.getApplicationComponent().getCrashManager() instanceof SentryCrashManager);

        HandledCrashCreator.submitHandledCrash(new IllegalStateException("folder list broken"), "listing folders");
        waitUntil(() -> support.sentry.events.size() == 1);

        new CrashTrackingOptOutPreferences(ApplicationProvider.getApplicationContext()).setCrashTrackingAllowed(false);
        // Turning crash tracking off must swap the component's crash manager at once, with no
        // wait.
        assertTrue(ComponentProvider.getApplicationComponent().getCrashManager() instanceof DisabledCrashManager);
        HandledCrashCreator.submitHandledCrash(new IllegalStateException("folder list broken"), "listing folders");
        // A missing event can't be waited for, so any send gets a second before the count is
        // checked.
        Thread.sleep(1000);
        assertEquals(1, support.sentry.events.size());
    }
}
