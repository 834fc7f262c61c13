/*
 * Checks that the OAuth2 authenticator can log in with a password and then refresh the login for
 * another scope. It is built from a JSON client configuration whose endpoints all point at a local
 * StubServer. setUp starts a fresh server with one mail account for every test, and tearDown stops
 * it. The mail server maps a bearer token back to its account, so the test can confirm that the
 * login token and the refreshed token both belong to the same user.
 */
package com.meltarix.portal.android.lib.oauth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;

import okhttp3.OkHttpClient;

import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;
import stubs.mail.MailServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OAuth2AuthenticatorTest {

    private StubServer server;
    private MailServer mailServer;
    private OAuth2Authenticator authenticator;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        mailServer = new MailServer().register(server);
        mailServer.addAccount("anna@example.org", "secret");
        Application context = ApplicationProvider.getApplicationContext();
        // The single "default" client points every endpoint at the stub server's base URL, so no
        // request leaves the test. The token endpoint uses MailServer.TOKEN_PATH so that the mail
        // server's handler answers the login and the refresh.
        String clients = "{\"default\": {\"clientId\": \"mailapp\", \"clientSecret\": \"secret\","
                + " \"authorizationEndpoint\": \"" + server.baseUrl() + "/oauth2/authorize\","
                + " \"tokenEndpoint\": \"" + server.baseUrl() + MailServer.TOKEN_PATH + "\","
                + " \"legacyTokenEndpoint\": \"" + server.baseUrl() + "/oauth2/legacy\","
                + " \"contextEndpoint\": \"" + server.baseUrl() + "\"}}";
        // The JSON is handed over through a supplier lambda, which captures the string built
        // above.
        OAuth2ClientFactory clientFactory = new JsonOAuth2ClientFactoryFactory(() -> clients).oAuth2ClientFactory("webde");
        authenticator = new OAuth2Authenticator(context, clientFactory, new OkHttpClient());
    }

    @After
    public void tearDown() {
        // Stopping the server after each test means every test begins with a new server and a new
        // set of accounts.
        server.stop();
    }

    @Test
    public void loginWithPasswordThenRefreshGivesTokensOfTheAccount() throws Exception {
        OAuth2AccessToken login = authenticator.loginWithUsernamePassword("anna@example.org", "secret", "webde");
        // accountOfToken is given the value in its Authorization header form, hence the "Bearer "
        // prefix.
        assertEquals("anna@example.org", mailServer.accountOfToken("Bearer " + login.accessToken()));

        // The refresh token from the password login is exchanged for a new access token that is
        // limited to the "mail_rest" scope.
        OAuth2AccessToken refreshed = authenticator.getAccessToken(login.refreshToken(), "mail_rest");
        // A refresh must issue a new access token and must not hand back the one from the login.
        assertNotEquals(login.accessToken().toString(), refreshed.accessToken().toString());
        // The scope that the refreshed token reports must be exactly the scope that was asked for.
        assertEquals("mail_rest", refreshed.scope().toString());
        assertEquals("anna@example.org", mailServer.accountOfToken("Bearer " + refreshed.accessToken()));
    }
}
