/*
 * Walks the first start of the app against the test mail server. HostActivity without an account
 * starts LoginActivity, which is built from that intent and given an email with no password, then
 * a wrong password, then the right one. After each refused attempt the error text is compared and
 * the account list must still be empty. After the accepted attempt the account must exist, and
 * skipping the contacts step must finish the login and start HostActivity again.
 */
package com.meltarix.portal.ui.login;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.PASSWORD;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;

import de.melvovel.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Logging in with user name and password: an empty field and a wrong password are refused, the
 * right password adds the account and opens the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class LoginJobTest {

    private final MailScreensTestSupport support = new MailScreensTestSupport();

    @Before
    public void setUp() throws Exception {
        support.startServer();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void loginRefusesEmptyFieldAndWrongPasswordThenAddsTheAccount() {
        // the app starts without an account: the host screen sends the user to the login
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Intent loginIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();

        enter(login, R.id.login_email, EMAIL);
        login.findViewById(R.id.login_button).performClick();
        // Asserted without waiting, so the empty password is refused during the click itself.
        assertEquals(login.getString(R.string.login_error_empty_password), error(login));
        assertEquals(0, preferences.getAccounts().length);

        enter(login, R.id.login_password, "not the password");
        login.findViewById(R.id.login_button).performClick();
        // A wrong password is known only after the server answers, so the error is polled for.
        waitUntil(() -> login.getString(R.string.login_error_wrong_password).equals(error(login)));
        assertEquals(0, preferences.getAccounts().length);

        enter(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // The contacts skip view is waited for as well, because it must be present before it is
        // clicked below.
        waitUntil(() -> preferences.getAccounts().length == 1
                && login.findViewById(R.id.login_contacts_skip) != null);
        assertEquals(EMAIL, preferences.getAccounts()[0].getEmail());

        login.findViewById(R.id.login_contacts_skip).performClick();
        waitUntil(login::isFinishing);
        assertEquals(HostActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // No automatic account setup command may stay cached once the login has ended.
        assertNull(ComponentProvider.getApplicationComponent().getCommandFactory().getCachedAutomaticAccountSetupCommand());
    }

    private static void enter(LoginActivity login, int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    private static String error(LoginActivity login) {
        TextView error = login.findViewById(R.id.login_error);
        // Text is returned only while the view is visible, so an error left in a hidden view
        // counts as none.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }
}
