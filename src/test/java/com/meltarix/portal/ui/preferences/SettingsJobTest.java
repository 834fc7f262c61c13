/*
 * Checks that account settings and general settings reach their stores, and that the compose
 * screen and the sent mail use them. Each test runs against the mail stub that
 * MailScreensTestSupport starts, with an account signed in during setUp, and tearDown stops the
 * server. The first test sets the signature and name through the preference listeners and toggles
 * push, reading the account after each pause. It then composes and sends a mail and reads it back
 * from Bob's inbox on the server. The second test only checks that the quiet-time values reach the
 * default shared preferences.
 */
package com.meltarix.portal.ui.preferences;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.service.SendMailIntentService;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.compose.MailComposeFragment;

import de.melvovel.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Account settings (signature, sender name, push or poll) and general settings (quiet time) are
 * stored, and the next mail uses the signature and the sender name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class SettingsJobTest {

    /**
     * Created per test instance, so every test gets its own servers and signed-in account.
     */
    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private final Context context = ApplicationProvider.getApplicationContext();
    private Account account;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        // Bob's mailbox receives the mail sent at the end of the first test.
        support.mail.addAccount("bob@example.com", "bob secret");
        account = support.signIn();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void accountSettingsAreStoredAndUsedForTheNextMail() {
        ActivityController<AccountSettingsActivity> controller = Robolectric.buildActivity(AccountSettingsActivity.class,
                new Intent(context, AccountSettingsActivity.class).putExtra("ACCOUNT_UUID", account.getUuid())).setup();
        AccountSettingsFragment settings = (AccountSettingsFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        ((EditTextPreference) settings.findPreference("account_settings_signature")).callChangeListener("Best regards, Anna");
        ((EditTextPreference) settings.findPreference("account_settings_name")).callChangeListener("Anna Example");
        // The name reaches the account asynchronously, so the test waits for it before reading the
        // account.
        waitUntil(() -> "Anna Example".equals(account.getName()));

        CheckBoxPreference push = settings.findPreference("account_rest_push");
        // callChangeListener only runs the listener, so setChecked also sets the box; the
        // assertions read the account after the pause that follows.
        push.callChangeListener(true);
        push.setChecked(true);
        controller.pause();
        assertTrue(account.isUsingPush());
        // Push on gives a check interval of 180 minutes, and push off below gives 0.
        assertEquals(180, account.getAutomaticCheckIntervalMinutes());
        // The screen is resumed first, so the second pause follows a resume, as it would on a
        // device.
        controller.resume();
        push.callChangeListener(false);
        push.setChecked(false);
        controller.pause();
        assertFalse(account.isUsingPush());
        assertEquals(0, account.getAutomaticCheckIntervalMinutes());
        assertEquals("Best regards, Anna", account.getSignature());

        MailComposeActivity compose = Robolectric.buildActivity(MailComposeActivity.class,
                new Intent(context, MailComposeActivity.class).putExtra("account", account.getUuid())).setup().get();
        assertEquals("Best regards, Anna", ((TextView) compose.findViewById(R.id.compose_signature)).getText().toString());
        // The sender spinner shows the new name together with the signed-in address.
        assertEquals("Anna Example <" + EMAIL + ">", ((Spinner) compose.findViewById(R.id.compose_from)).getSelectedItem());
        ((EditText) compose.findViewById(R.id.compose_to)).setText("bob@example.com");
        ((EditText) compose.findViewById(R.id.compose_subject)).setText("Signed");
        ((MailComposeFragment) compose.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .onOptionsItemSelected(new RoboMenuItem(R.id.compose_send));
        waitUntil(compose::isFinishing);
        // Other services may have been started too, so the queue is drained until the send
        // service's intent turns up.
        Intent service = shadowOf((Application) context).getNextStartedService();
        while (!SendMailIntentService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf((Application) context).getNextStartedService();
        }
        // Robolectric does not run started services, so the intent is handled here on the test
        // thread.
        Robolectric.buildIntentService(SendMailIntentService.class, service).handleIntent();
        waitUntil(() -> !support.mail.mailsOf("bob@example.com", "INBOX").isEmpty());
        assertTrue(support.mail.mailsOf("bob@example.com", "INBOX").get(0).from.contains("Anna Example"));
        // The signature is expected in the HTML body of the delivered mail.
        assertTrue(support.mail.mailsOf("bob@example.com", "INBOX").get(0).htmlBody.contains("Best regards, Anna"));
    }

    @Test
    public void quietTimeIsStored() {
        ActivityController<GeneralSettingsActivity> controller = Robolectric.buildActivity(GeneralSettingsActivity.class).setup();
        GeneralSettingsFragment settings = (GeneralSettingsFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        ((CheckBoxPreference) settings.findPreference("quiet_time_enabled")).setChecked(true);
        TimePickerPreference starts = settings.findPreference("quiet_time_starts");
        starts.setTime("22:30");
        // The stored values are read from the default shared preferences after the pause.
        controller.pause();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("quiet_time_enabled", false));
        assertEquals("22:30", PreferenceManager.getDefaultSharedPreferences(context).getString("quiet_time_starts", null));
    }
}
