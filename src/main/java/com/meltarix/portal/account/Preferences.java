/*
 * Keeps an ordered map from uuid to Account, built lazily from the comma-separated uuid list in a
 * private shared preferences store, along with the keys for the default and last used account.
 * Every public lookup goes through loadAccounts, which builds the map once. Later changes update
 * the map and rewrite the list in the same synchronized call. Deletion also reaches the mail
 * database: the account's row goes first, then its uuid, its settings and any default or last used
 * entry that points to it.
 */
package com.meltarix.portal.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the accounts and the app-wide settings. The accounts' uuids are kept in order under
 * "accountUuids"; each account keeps its own settings under its uuid (see {@link Account}).
 */
public class Preferences {

    private static final String PREFERENCES_NAME = "AndroidMail.Main";
    private static final String ACCOUNT_UUIDS = "accountUuids";
    private static final String DEFAULT_ACCOUNT_UUID = "defaultAccountUuid";
    private static final String LAST_USED_ACCOUNT_ID = "lastUsedAccountId";

    private final AccountProviderClient accountProviderClient;
    private final SharedPreferences preferences;
    /**
     * Null until the first loadAccounts call. It is a LinkedHashMap, so iteration follows the
     * stored uuid order, which getAccounts, getDefaultAccount and generateAccountNumber rely on.
     */
    private Map<String, Account> accounts;

    public Preferences(MailApplication application, AccountProviderClient accountProviderClient) {
        this.accountProviderClient = accountProviderClient;
        this.preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    private synchronized Map<String, Account> loadAccounts() {
        if (accounts == null) {
            accounts = new LinkedHashMap<>();
            // A missing list defaults to empty text, which TextUtils.split turns into no uuids, so
            // no account is created.
            final String uuids = preferences.getString(ACCOUNT_UUIDS, "");
            for (String uuid : TextUtils.split(uuids, ",")) {
                accounts.put(uuid, new Account(this, uuid));
            }
        }
        return accounts;
    }

    /**
     * All accounts, in the order they were added.
     */
    public synchronized Account[] getAccounts() {
        return loadAccounts().values().toArray(new Account[0]);
    }

    /**
     * The accounts whose setup is complete, that is, which have their row in the mail database.
     */
    public synchronized Collection<Account> getAvailableAccounts() {
        final List<Account> available = new ArrayList<>();
        for (Account account : loadAccounts().values()) {
            // -1 marks an account without a database row yet; deleteAccount checks the same value
            // before removing a row.
            if (account.getId() != -1) {
                available.add(account);
            }
        }
        return available;
    }

    public synchronized Account getAccount(String uuid) {
        return loadAccounts().get(uuid);
    }

    /**
     * @return the account with this database id, or null.
     */
    public synchronized Account getAccount(long id) {
        // Linear scan; passing -1 returns the first account without a database row, if there is
        // one.
        for (Account account : loadAccounts().values()) {
            if (account.getId() == id) {
                return account;
            }
        }
        return null;
    }

    /**
     * @param excludedUuid an account not to return, or null.
     * @return an account with this login name (ignoring case), or null.
     */
    public synchronized Account getAccountByName(String loginName, String excludedUuid) {
        for (Account account : loadAccounts().values()) {
            // A null login name matches nothing. With a null excludedUuid, equals is always false,
            // so no account is skipped.
            if (loginName != null && loginName.equalsIgnoreCase(account.getLoginName())
                    && !account.getUuid().equals(excludedUuid)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Adds the account to the list; adding it again changes nothing.
     */
    public synchronized void addNewAccount(Account account) {
        if (!loadAccounts().containsKey(account.getUuid())) {
            accounts.put(account.getUuid(), account);
            saveAccountUuids();
        }
    }

    /**
     * Removes the account, its settings and its row in the mail database, with its folders, mails
     * and identities.
     */
    public synchronized void deleteAccount(Account account) {
        final long id = account.getId();
        // Only an account with a database row has one to remove.
        if (id != -1) {
            accountProviderClient.removeAccount(id);
        }
        // The uuid list is rewritten before the account's own settings are deleted, and every
        // write here uses commit, which blocks until stored.
        loadAccounts().remove(account.getUuid());
        saveAccountUuids();
        account.delete(this);
        if (account.getUuid().equals(preferences.getString(DEFAULT_ACCOUNT_UUID, null))) {
            preferences.edit().remove(DEFAULT_ACCOUNT_UUID).commit();
        }
        // The stored last used id is compared only for a real id, so deleting an unfinished
        // account never clears it.
        if (id != -1 && getLastUsedAccountId(-1) == id) {
            preferences.edit().remove(LAST_USED_ACCOUNT_ID).commit();
        }
    }

    private void saveAccountUuids() {
        // Relies on callers holding the lock and having loaded accounts. Keys are written in map
        // order, e.g. uuids a then b become the text a,b.
        preferences.edit().putString(ACCOUNT_UUIDS, TextUtils.join(",", accounts.keySet())).commit();
    }

    /**
     * The account chosen as default, or else the first one; null if there is none.
     */
    public synchronized Account getDefaultAccount() {
        // A missing default key, or a uuid that is no longer loaded, gives null here, and the
        // method falls through to the first account in stored order.
        final Account defaultAccount = getAccount(preferences.getString(DEFAULT_ACCOUNT_UUID, ""));
        if (defaultAccount != null) {
            return defaultAccount;
        }
        final Account[] allAccounts = getAccounts();
        return allAccounts.length > 0 ? allAccounts[0] : null;
    }

    public void setDefaultAccount(Account account) {
        preferences.edit().putString(DEFAULT_ACCOUNT_UUID, account.getUuid()).apply();
    }

    public long getLastUsedAccountId(long defaultValue) {
        return preferences.getLong(LAST_USED_ACCOUNT_ID, defaultValue);
    }

    public void setLastUsedAccountId(long accountId) {
        preferences.edit().putLong(LAST_USED_ACCOUNT_ID, accountId).apply();
    }

    /**
     * The lowest account number that no account has yet.
     */
    synchronized int generateAccountNumber() {
        // The scan restarts after each hit, so account order does not matter: with numbers 0, 1
        // and 3 in use it tries 0, then 1, then 2, and returns 2.
        int number = 0;
        boolean taken = true;
        while (taken) {
            taken = false;
            for (Account account : loadAccounts().values()) {
                if (account.getAccountNumber() == number) {
                    taken = true;
                    number++;
                    break;
                }
            }
        }
        return number;
    }
}
