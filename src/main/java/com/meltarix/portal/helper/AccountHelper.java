/*
 * Small static rules over mail accounts, each reaching the preferences through the application
 * component. These rules are the brand lookup, a subfolder capability check by account id, and
 * removal of an account from both the modules and the preferences.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;

/**
 * Account rules that several screens and commands share.
 */
public final class AccountHelper {

    private AccountHelper() {
    }

    /**
     * The brand id stored with the account's database row (see {@link Account#getBrand()}).
     */
    public static int getBrand(Account account) {
        return account.getBrand();
    }

    /**
     * Folders can hold folders in the REST accounts.
     */
    public static boolean subfoldersSupported(long accountId) {
        // The account is looked up fresh by id on every call.
        final Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        // An unknown id gives false rather than an error, as do accounts not on the REST store.
        return account != null && account.isUsingRestStore();
    }

    /**
     * Removes a mail account whose platform account is gone: from the modules and from the app.
     */
    public static void removeAccount(Context context, Account account) {
        // The removal runs in a fixed order: first the modules manager, then the preferences. The
        // context must lead to a MailApplication, or the cast fails before anything is removed.
        final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        ((MailApplication) context.getApplicationContext()).getModulesManager().deleteAccount(account);
        preferences.deleteAccount(account);
    }
}
