/*
 * Signs in through the support class's automatic account setup against the stub mail and sign-in
 * servers, after one mail was delivered to the inbox. It then checks that the account uses OAuth2,
 * that the preferences find it by its address with the same UUID, and that the delivered mail
 * arrives in the local inbox.
 */
package com.meltarix.portal.commands.login;

import static com.meltarix.portal.core.RestMailTestSupport.EMAIL;
import static com.meltarix.portal.core.RestMailTestSupport.component;
import static com.meltarix.portal.core.RestMailTestSupport.localMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.RestMailTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Log in with the OAuth2 password grant: the account is kept and its inbox filled from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class PasswordLoginJobTest {

    /**
     * Started before and stopped after each test, so each test gets its own stub server and
     * accounts.
     */
    private final RestMailTestSupport support = new RestMailTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void loginKeepsTheAccountAndSyncsItsInbox() {
        // Delivered before sign-in, so the first sync of the new account finds it.
        support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Welcome", "<p>Hello Anna</p>");

        Account account = support.signIn();

        assertEquals(Account.AuthenticationMethod.OAUTH2, account.getAuthenticationMethod());
        assertEquals(account.getUuid(), component().getPreferences().getAccountByName(EMAIL, null).getUuid());
        // Folder type 0 is the inbox; waited for because the sync runs after sign-in has already
        // returned.
        waitUntil(() -> localMail(account, 0, "Welcome") != null);
    }
}
