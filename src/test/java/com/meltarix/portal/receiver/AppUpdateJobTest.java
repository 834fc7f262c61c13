/*
 * Sends ACTION_MY_PACKAGE_REPLACED to the application and checks three effects of the receiver the
 * manifest registers for it: a config request beyond those counted before, the bodies directory
 * removed, and the account's last-notified date reset to zero. The setup makes each effect
 * observable: the date is set one day ahead, a file is placed in bodies, and the config request
 * count is taken just before the broadcast.
 */
package com.meltarix.portal.receiver;

import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.util.InfraTestSupport;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job: when the app package is replaced, the update receiver that the manifest registers wipes the
 * stored mail bodies, resets a last-notified date that lies in the future and fetches the remote
 * config anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class AppUpdateJobTest {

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
    public void appUpdateRunsTheMigration() throws Exception {
        Application context = ApplicationProvider.getApplicationContext();
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        Account account = support.signIn();
        // One day ahead is the current time plus 86,400,000 ms, a date that lies in the future.
        account.setLastNotifiedInternalDate(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        account.save(preferences, true);
        File bodies = new File(context.getFilesDir(), "bodies");
        bodies.mkdirs();
        // A file in the directory shows that the removal covers a non-empty directory.
        new File(bodies, "1.html").createNewFile();
        // Counted right before the broadcast so that requests made during sign-in cannot satisfy
        // the wait below.
        int configRequests = support.cocos.contexts.size();

        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

        waitUntil(() -> support.cocos.contexts.size() > configRequests);
        // The wait is for the directory itself to be gone, not just emptied.
        waitUntil(() -> !bodies.exists());
        assertEquals(0, preferences.getAccount(account.getUuid()).getLastNotifiedInternalDate());
    }
}
