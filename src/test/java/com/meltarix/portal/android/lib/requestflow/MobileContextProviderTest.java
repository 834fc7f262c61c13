/*
 * Checks that the mobile context provider downloads the service map from the sign-in server and
 * parses it into base URIs, hints, flags and a scope resolver. setUp registers the mail and
 * sign-in handlers on one StubServer. It adds the account to the mail server and to Android's
 * AccountManager, and sets the package's version name. The test stores an access token that the
 * server really issued, under the "context" token type. The provider's AccessTokenProvider can
 * then hand that token over.
 */
package com.meltarix.portal.android.lib.requestflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;
import stubs.mail.MailServer;
import stubs.signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileContextProviderTest {

    private StubServer server;
    private MailServer mailServer;
    private AccountManager accountManager;
    private final Account account = new Account("anna@example.org", "de.melvovel.mobile.android.mail");

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        mailServer = new MailServer().register(server);
        SignInServer.register(server, mailServer);
        mailServer.addAccount("anna@example.org", "secret");
        Application context = ApplicationProvider.getApplicationContext();
        // the version that the app's manifest names
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "6.5.5";
        // The AccountManager that Robolectric backs; the test stores its auth tokens here.
        accountManager = AccountManager.get(context);
        // A null password and null extras are enough: the account only has to exist so that auth
        // tokens can be stored for it.
        accountManager.addAccountExplicitly(account, null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serviceMapIsDownloadedAndParsed() throws Exception {
        // The token comes from the server's own token endpoint, so the server accepts it when the
        // provider sends it.
        accountManager.setAuthToken(account, "context", TokensForTests.accessToken(server, "anna@example.org", "secret"));

        // The request goes to the server's base URL, where the sign-in handler serves the map.
        MobileContextProvider.MobileContextResponse response = provider().requestMobileContext(server.baseUrl());

        // The expected values are those the registered sign-in handler returns for this account.
        assertEquals("https://localhost:18080/mail/", response.getMobileContext().getMailServiceBaseUri());
        assertEquals("mail", response.getMobileContext().getMailServiceAtHint());
        // The resolver turns the short service name "mail" into the OAuth scope "mail_rest".
        assertEquals("mail_rest", response.getScopeResolver().resolveScope("mail"));
        // The flag arrives as the string "false" and not as a boolean.
        assertEquals("false", response.getMobileContext().getEnergyIsActive());
    }

    private MobileContextProvider provider() {
        return new MobileContextProvider(ApplicationProvider.getApplicationContext(), new AccessTokenProvider(accountManager, account));
    }
}
