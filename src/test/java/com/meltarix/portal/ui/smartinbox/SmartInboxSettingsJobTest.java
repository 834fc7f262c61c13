/*
 * Checks the Smart Inbox settings screen against a permission stub that is registered on the same
 * stub server as the mail stub and maps tokens to accounts through it. The checkbox must become
 * enabled, start unchecked, and after a tap the smart-inbox consent must be VALID on the server
 * while the manual consent stays UNKNOWN.
 */
package com.meltarix.portal.ui.smartinbox;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import de.melvovel.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.permissions.PermissionServer;

/**
 * The Smart Inbox settings read the account's consents from the permission center and change them
 * there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class SmartInboxSettingsJobTest {

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private final Context context = ApplicationProvider.getApplicationContext();
    private PermissionServer permissions;
    private Account account;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        // register returns the permission stub, so the test can read consent statuses from it
        // later.
        permissions = new PermissionServer(support.mail::accountOfToken).register(support.server);
        account = support.signIn();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void permissionsAreReadAndChanged() {
        SmartInboxSettingsActivity screen = Robolectric.buildActivity(SmartInboxSettingsActivity.class,
                new Intent(context, SmartInboxSettingsActivity.class).putExtra("ACCOUNT_UUID", account.getUuid())).setup().get();
        CheckBox smartInbox = screen.findViewById(R.id.smartInboxSettingsView).findViewById(R.id.smartInboxSettingsCheckbox);
        // The checkbox is disabled until the screen has read the consents, so nothing is asserted
        // before it is enabled.
        waitUntil(smartInbox::isEnabled);
        assertFalse(smartInbox.isChecked());

        // a tap: pressed, clicked, released (the view sends only changes made while pressed)
        smartInbox.setPressed(true);
        smartInbox.performClick();
        smartInbox.setPressed(false);
        // The change is first checked on the server side, then on the screen.
        waitUntil(() -> "VALID".equals(permissions.status(EMAIL, "SI_SMART_INBOX")));
        // The screen must show the box enabled and checked again once the change is stored.
        waitUntil(() -> smartInbox.isEnabled() && smartInbox.isChecked());
        // Only the consent that was tapped changes; the other keeps its earlier status.
        assertEquals("UNKNOWN", permissions.status(EMAIL, "SI_MANUAL"));
    }
}
