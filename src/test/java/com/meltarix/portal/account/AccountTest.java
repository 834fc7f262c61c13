package com.meltarix.portal.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.database.Cursor;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.AccountHelper;
import com.meltarix.portal.injection.ApplicationComponent;
import com.meltarix.portal.injection.ComponentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Accounts as the setup, the settings and the account list use them: kept by Preferences, their
 * settings in the shared preferences and their row in the mail database.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void anAccountIsCreatedSavedReloadedAndDeleted() {
        final ApplicationComponent component = ComponentProvider.getApplicationComponent();
        final Preferences preferences = component.getPreferences();
        final AccountProviderClient accountProviderClient = component.getAccountProviderClient();

        final Account account = new Account();
        account.setEmail("anna@example.com");
        account.setLoginName("anna@example.com");
        account.setStoreUri("rest://anna%40example.com:secret@rest.example.com:443");
        account.setEuebrand("webde");
        account.setFolderPushMode(Account.FolderMode.FIRST_CLASS);
        account.setAutomaticCheckIntervalMinutes(15);
        account.setSignature("Regards, Anna");
        account.getNotificationSetting().setLedColor(16365824);
        account.initCapabilities();
        account.save(preferences, true);
        preferences.addNewAccount(account);
        final long id = ContentUris.parseId(accountProviderClient.addAccount(account.getUuid(),
                account.getLoginName(), AccountHelper.getBrand(account)));

        final Preferences reloaded = new Preferences(component.getMailApplication(), accountProviderClient);
        final Account again = reloaded.getAccount(account.getUuid());
        assertEquals("anna@example.com", again.getEmail());
        assertEquals(Account.FolderMode.FIRST_CLASS, again.getFolderPushMode());
        assertEquals(15, again.getAutomaticCheckIntervalMinutes());
        assertEquals("Regards, Anna", again.getSignature());
        assertEquals(16365824, again.getNotificationSetting().getLedColor());
        assertTrue(again.getCapabilities().contains(Capability.CLOUD));
        assertEquals(1, again.getBrand());
        assertEquals(id, again.getId());
        assertSame(again, reloaded.getAccount(id));
        assertTrue(reloaded.getAvailableAccounts().contains(again));

        reloaded.deleteAccount(again);
        assertNull(new Preferences(component.getMailApplication(), accountProviderClient).getAccount(account.getUuid()));
        try (Cursor cursor = accountProviderClient.getAccount(id)) {
            assertFalse(cursor.moveToFirst());
        }
    }

    @Test
    public void theAuthenticationMethodFollowsTheStoreUri() {
        final Account account = new Account();
        account.setEuebrand("gmxde");
        account.setStoreUri("imap+ssl+://anna:secret@imap.example.com:993");
        assertEquals(Account.AuthenticationMethod.IMAP, account.getAuthenticationMethod());
        // a new REST account, before its first login
        account.setStoreUri("rest://anna%40example.com:secret@rest.example.com:443");
        assertEquals(Account.AuthenticationMethod.OAUTH2, account.getAuthenticationMethod());
        // after an OAuth2 login the host is the brand
        account.setStoreUri("rest://refreshtoken@gmxde:80");
        assertEquals(Account.AuthenticationMethod.OAUTH2, account.getAuthenticationMethod());
        // a legacy login token kept with the provider's host
        account.setStoreUri("rest://encryptedtoken@rest.example.com:443");
        assertEquals(Account.AuthenticationMethod.LEGACY_TOKEN, account.getAuthenticationMethod());
    }
}
