/*
 * Removes mail accounts whose Android system account has disappeared. The constructor fetches the
 * application and runs its post-onCreate initialization, so the component from ComponentProvider
 * must be ready before construction. doCommand then compares the Android accounts of the app's
 * type from AccountManager against the stored mail accounts.
 */
package com.meltarix.portal.receiver;

import android.accounts.AccountManager;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.helper.AccountHelper;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public final class AndroidAccountUpdateHandlerCommand implements CompletableCommand {

    private MailApplication context;

    public AndroidAccountUpdateHandlerCommand() {
        context = ComponentProvider.getApplicationComponent().getMailApplication();
        context.initAfterOnCreate();
    }

    @Override
    public void doCommand() throws CommandException {
        final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();

        AccountManager accountManager = AccountManager.get(context);
        final android.accounts.Account[] androidAccounts =
                accountManager.getAccountsByType(context.getString(R.string.account_type));
        // A HashSet gives constant-time lookups. android.accounts.Account equality compares name
        // and type, so the shallow account built for each mail account matches only when both
        // agree.
        final Set<android.accounts.Account> androidAccountSet = new HashSet<>(Arrays.asList(androidAccounts));
        final Collection<Account> accounts = preferences.getAvailableAccounts();
        for (Account account : accounts) {
            // Accounts that never had an Android account are kept even when the set is empty,
            // because the first check short-circuits.
            if (account.hasAndroidAccount() && !androidAccountSet.contains(account.getShallowAndroidAccount(context))) {
                Timber.d("Account for %s is missing - removing mail account.", account.getLoginName());
                AccountHelper.removeAccount(context, account);
            } else {
                Timber.d("Account for %s never existed or still exists", account.getLoginName());
            }
        }
    }
}
