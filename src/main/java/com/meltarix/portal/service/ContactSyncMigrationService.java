/*
 * Foreground service that reconciles this app's Android accounts with its stored mail accounts.
 * For each mail account it builds the expected Android account, records it in a keep set, and
 * initializes contact sync where that account is not yet registered. Afterwards every registered
 * Android account of the app type that is not in the keep set is removed.
 */
package com.meltarix.portal.service;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public final class ContactSyncMigrationService extends ForegroundIntentService {

    public ContactSyncMigrationService() {
        super("ContactMigration");
    }

    @Override
    protected void handleIntent(Intent intent) {
        String accountType = getString(R.string.account_type);
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        AccountManager accountManager = AccountManager.get(this);

        final Collection<Account> availableAccounts = preferences.getAvailableAccounts();
        List<android.accounts.Account> androidAccounts = Arrays.asList(accountManager.getAccountsByType(accountType));
        Set<android.accounts.Account> androidAccountSet = new HashSet<>();
        for (Account account : availableAccounts) {
            android.accounts.Account shallowAndroidAccount = account.getShallowAndroidAccount(this);
            androidAccountSet.add(shallowAndroidAccount);
            // First case: the account is flagged as having an Android account, but not under the
            // expected name. The account registered under the email address is treated as the old
            // one, and its automatic contacts sync setting is carried over.
            if (account.hasAndroidAccount() && !androidAccounts.contains(shallowAndroidAccount)) {
                Timber.i("Android account %s needs to be renamed to %s",
                        account.getEmail(), account.getLoginName());
                android.accounts.Account oldAccount = new android.accounts.Account(account.getEmail(), accountType);
                boolean shouldSync =
                        ContentResolver.getSyncAutomatically(oldAccount, ContactsContract.AUTHORITY);
                account.initializeSync(this, shouldSync);
            } else if (!androidAccounts.contains(shallowAndroidAccount)) {
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "SyncAdapter", 0);
                String accountUUID = account.getUuid();
                String etag = sharedPreferences.getString("Etag_for_account_" + accountUUID, "");
                Timber.d("Starting migration of contacts sync for account %s",
                        account.getLoginName());
                account.initializeSync(this, !TextUtils.isEmpty(etag));
                account.save(preferences, true);
                Timber.d("Migration of contacts sync of account %s complete",
                        account.getLoginName());
            }
        }
        // Accounts are queried again rather than reusing the earlier list. Any account not in the
        // keep set, such as the email-named account from the first case, is removed.
        android.accounts.Account[] accountsByType = accountManager.getAccountsByType(accountType);
        for (android.accounts.Account account : accountsByType) {
            if (!androidAccountSet.contains(account)) {
                // A null callback and handler mean the removal is started without waiting for or
                // checking its result.
                accountManager.removeAccount(account, null, null);
            }
        }
    }

    @Override
    protected String getNotificationTitle() {
        return getString(R.string.contact_sync_migration_service_foreground_notification_title);
    }


}
