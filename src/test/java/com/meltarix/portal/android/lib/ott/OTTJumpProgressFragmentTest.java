/*
 * Drives a one-time-token jump from the posted event to the browser intent. setUp signs in and
 * starts the host screen through MailScreensTestSupport. jump() posts an OTTJump on the default
 * EventBus and polls the host until it starts a view intent. The first test takes the token out of
 * that URL and redeems it at the sign-in server, which must name the account's email and the
 * jump's service id. The second test stops the server first and expects the target URL unchanged.
 */
package com.meltarix.portal.android.lib.ott;

import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.signin.SignInServer;

/**
 * Job: a one-time-token jump (as an ad's click posts it) opens the browser at its target with a one-time
 * token that the sign-in service gave for the signed-in account at the app's own address (ott_login_url),
 * asked for with the account's token from the app's authenticator; when no token can be had, the target
 * opens without one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class OTTJumpProgressFragmentTest {

    /**
     * The token replaces OTT_PLACEHOLDER. When no token is obtained, the URL must come out exactly
     * as written here, which is what the failure test compares.
     */
    private static final String TARGET = "https://service.example/start?ott=" + OTTJump.OTT_PLACEHOLDER;

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        support.signIn();
        host = support.startHost();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void browserOpensTheTargetWithAOneTimeTokenOfTheAccount() throws Exception {
        Intent browser = jump();

        String url = browser.getDataString();
        // Everything after "ott=" (4 characters) is taken as the token. This only works because
        // ott is the last parameter of TARGET.
        String oneTimeToken = url.substring(url.indexOf("ott=") + 4);
        // Rebuilding the expected URL with the extracted token proves that only the placeholder
        // changed and the rest of the target was kept.
        assertEquals(TARGET.replace(OTTJump.OTT_PLACEHOLDER, oneTimeToken), url);
        // A redeem answers with the account's email and the service id, here "mail-service" taken
        // from the jump link's serviceID.
        assertEquals(MailScreensTestSupport.EMAIL + " mail-service", redeem(oneTimeToken));
    }

    @Test
    public void failedTokenRequestStillOpensTheTargetWithoutToken() {
        // With the server down, the token request fails, and the jump must still open the browser.
        support.stopServer();

        Intent browser = jump();

        assertEquals(TARGET, browser.getDataString());
    }

    private Intent jump() {
        // The target is sent as URL-safe Base64 without line breaks, so it fits into one query
        // parameter of the jump link without further escaping.
        String target = Base64.encodeToString(TARGET.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        EventBus.getDefault().post(new OTTJump("ottjump://open?serviceID=mail-service&scope=ott_scope&targetUrl=" + target));
        // A one-element array is used because the lambda may only capture effectively final
        // locals; it carries the found intent out of the polling loop.
        Intent[] browser = new Intent[1];
        waitUntil(() -> {
            // getNextStartedActivity removes each intent from the shadow's queue. Started
            // activities that are not ACTION_VIEW are consumed and ignored.
            Intent started = shadowOf(host).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                browser[0] = started;
            }
            return browser[0] != null;
        });
        return browser[0];
    }

    /** Redeems the token as the service that the jump opens does. */
    private String redeem(String oneTimeToken) throws IOException {
        Request request = new Request.Builder()
                .url(support.server.baseUrl() + SignInServer.OTT_PATH + "redeem?ott=" + oneTimeToken).build();
        // try-with-resources closes the response, which also releases its body after it is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
