/*
 * Checks how RetrofitRequestFlow behaves when a request fails. A refused token must lead to
 * exactly one renewal through the LoginSession and then a retry. A network failure must reach the
 * caller wrapped in a RequestException without any renewal. The flow reads the "mail_rest" token
 * of the account from AccountManager through AccessTokenProvider and passes it to a Retrofit call
 * against the mail server. The inner Session renews the token by fetching a fresh one from the
 * server and counting its own calls, so the test can see how often the flow asked.
 */
package com.meltarix.portal.android.lib.requestflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.lib.RequestException;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import stubs.StubServer;
import stubs.mail.MailServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestFlowTest {

    /**
     * The string that the flow passes to request() is sent as the whole Authorization header value
     * of a GET on mail/Folder.
     */
    interface Folders {
        @GET("mail/Folder")
        Call<ResponseBody> folders(@Header("Authorization") String authorization);
    }

    private StubServer server;
    private AccountManager accountManager;
    private final Account account = new Account("anna@example.org", "de.melvovel.mobile.android.mail");
    /**
     * A single instance is shared by both flows and by the assertions, so its counters show what
     * the flow did.
     */
    private final Session session = new Session();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        new MailServer().register(server).addAccount("anna@example.org", "secret");
        Application context = ApplicationProvider.getApplicationContext();
        accountManager = AccountManager.get(context);
        accountManager.addAccountExplicitly(account, null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedTokenIsRenewedThroughTheLoginSessionAndTheRequestRetried() throws Exception {
        // The mail server never issued this token, so the first request is refused and renewal
        // must start.
        accountManager.setAuthToken(account, "mail_rest", "expired-token");

        Response<ResponseBody> response = flow(server.baseUrl()).execute();

        assertEquals(200, response.code());
        // Exactly one renewal: a count of 0 would mean the refusal was not handled, and 2 or more
        // would mean repeated retries.
        assertEquals(1, session.mobileContextRequests);
    }

    @Test
    public void failingRequestReachesTheCallerAsRequestException() throws Exception {
        accountManager.setAuthToken(account, "mail_rest", "any-token");
        // The base URL is read before the server stops, so the flow still targets the same, now
        // closed, address.
        String baseUrl = server.baseUrl();
        server.stop();
        try {
            flow(baseUrl).execute();
            fail("a request to a stopped server succeeded");
        } catch (RequestException e) {
            // The connection failure is wrapped as the inner exception. A failure that is not a
            // refused token must not trigger a mobile-context request.
            assertTrue(e.getInnerException() instanceof IOException);
            assertEquals(0, session.mobileContextRequests);
        }
    }

    private RetrofitRequestFlow<ResponseBody> flow(String baseUrl) {
        // Retrofit needs a base URL that ends in "/", and with it the relative "mail/Folder"
        // resolves under the server root.
        Folders folders = new Retrofit.Builder().baseUrl(baseUrl + "/").build().create(Folders.class);
        // An anonymous subclass supplies the call to make with a given token, the scope to read
        // from AccountManager, and readiness.
        return new RetrofitRequestFlow<ResponseBody>(session, new AccessTokenProvider(accountManager, account)) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return folders.folders(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return "mail_rest";
            }

            @Override
            public boolean isRequestReady() {
                return true;
            }
        };
    }

    /**
     * A session whose mobile context is there; a refresh logs in again and stores the new token, as
     * the account's authenticator would.
     */
    private class Session implements LoginSession {
        /**
         * Counts calls to requestMobileContext; each test asserts it.
         */
        int mobileContextRequests;
        /**
         * Raised with each renewal and reported by getVersion; it starts at 0.
         */
        int version;

        @Override
        public boolean isMobileContextAvailable() {
            return true;
        }

        @Override
        public int getVersion() {
            return version;
        }

        @Override
        public Object getLock() {
            // The session object itself serves as the lock that the flow synchronizes on.
            return this;
        }

        @Override
        public int requestMobileContext() {
            mobileContextRequests++;
            try {
                // Stores a valid token under the same account and scope that the flow reads, so
                // the retry picks it up through AccessTokenProvider.
                accountManager.setAuthToken(account, "mail_rest", TokensForTests.accessToken(server, "anna@example.org", "secret"));
            } catch (Exception e) {
                // The token fetch throws checked exceptions, which the interface method cannot
                // declare, so they are rethrown unchecked.
                throw new IllegalStateException(e);
            }
            // Pre-increment returns the new version, e.g. 1 after the first renewal.
            return ++version;
        }

        @Override
        public void handleTokenInvalidException(Exception exception) {
        }
    }
}
