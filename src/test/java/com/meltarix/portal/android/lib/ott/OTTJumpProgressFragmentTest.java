package com.meltarix.portal.android.lib.ott;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.android.lib.requestflow.TokensForTests;

import java.nio.charset.StandardCharsets;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;
import stubs.mail.MailServer;
import stubs.signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTTJumpProgressFragmentTest {

    private static final String TARGET = "https://service.example/start?ott=" + OTTJump.OTT_PLACEHOLDER;

    private StubServer server;
    private SignInServer signIn;
    private FragmentActivity activity;
    private final Account account = new Account("anna@example.org", "de.melvovel.mobile.android.mail");

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = StubServer.start();
        MailServer mailServer = new MailServer().register(server);
        signIn = SignInServer.register(server, mailServer);
        mailServer.addAccount("anna@example.org", "secret");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the version that the app's manifest names
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "6.5.5";
        AccountManager.get(activity).addAccountExplicitly(account, null, null);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void browserOpensTheTargetWithAOneTimeTokenOfTheAccount() throws Exception {
        AccountManager.get(activity).setAuthToken(account, "ott_scope", TokensForTests.accessToken(server, "anna@example.org", "secret"));

        Intent browser = jump();

        String url = browser.getDataString();
        String oneTimeToken = url.substring(url.indexOf("ott=") + 4);
        assertEquals(TARGET.replace(OTTJump.OTT_PLACEHOLDER, oneTimeToken), url);
        assertEquals("anna@example.org mail-service", signIn.redeem(oneTimeToken));
    }

    @Test
    public void failedTokenRequestStillOpensTheTargetWithoutToken() {
        Intent browser = jump();

        assertEquals(TARGET, browser.getDataString());
    }

    private Intent jump() {
        String target = Base64.encodeToString(TARGET.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        OTTJump ottJump = new OTTJump("ottjump://open?serviceID=mail-service&scope=ott_scope&targetUrl=" + target);
        OTTJumpProgressFragment.newInstance(account, server.baseUrl() + SignInServer.OTT_PATH + "token", ottJump,
                android.R.color.black, android.R.string.ok, android.R.string.ok)
                .show(activity.getSupportFragmentManager(), OTTJumpProgressFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser;
    }
}
