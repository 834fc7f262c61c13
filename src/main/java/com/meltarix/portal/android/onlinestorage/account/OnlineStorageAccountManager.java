/*
 * Keeps the in-memory set of storage accounts built from host accounts with the CLOUD capability.
 * It also tracks which account is selected, which is the default and which one receives media
 * backup. The constructor restores the selected and backup ids from a shared preferences file and
 * loads the current host accounts. After that, the host reports changes through the AccountEvents
 * callbacks, which add, select or delete accounts and post sticky events on the default EventBus.
 * Deleting an account first updates the map and the selection, then runs DeleteAccountCommand to
 * remove its local data. Selected, default and backup ids are written with commit, so they are
 * stored before the setter returns.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.events.AccountAddedEvent;
import com.meltarix.portal.android.onlinestorage.account.events.AccountRemovedEvent;
import com.meltarix.portal.android.onlinestorage.account.events.AccountSelectedEvent;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class OnlineStorageAccountManager implements AccountEvents {

    static final String ACCOUNT_MANAGER_PREFERENCES = "OnlineStorageAccountManager";

    static final String PREFERENCE_SELECTED_ACCOUNT_ID = "selectedAccount";

    static final String PREFERENCE_DEFAULT_ACCOUNT_ID = "defaultAccountId";

    static final String PREFERENCE_AUTOBACKUP_ACCOUNT_ID = "autobackupAccount";

    private final Context context;

    private final SharedPreferences preferences;

    private final RxCommandExecutor rxCommandExecutor = new RxCommandExecutor();

    /**
     * Insertion order matters: when no account is selected or no default is stored, the first
     * account added is the one chosen.
     */
    private final Map<AccountId, OnlineStorageAccount> accountMap = Collections.synchronizedMap(
            new LinkedHashMap<AccountId, OnlineStorageAccount>());

    /**
     * Mirrors the stored selection. It can be null, or name an id that is not in the map; in that
     * case getSelectedAccount returns null rather than picking another account.
     */
    private AccountId selectedAccountId;

    private AccountId autobackupAccountId;

    public OnlineStorageAccountManager(final Context context, HostApi hostApi) {

        this.context = context;
        preferences = context.getSharedPreferences(ACCOUNT_MANAGER_PREFERENCES, Context.MODE_PRIVATE);

        if (preferences.contains(PREFERENCE_SELECTED_ACCOUNT_ID)) {
            final String accountIdValue = preferences.getString(PREFERENCE_SELECTED_ACCOUNT_ID, null);
            if (!StringUtils.isEmpty(accountIdValue)) {
                selectedAccountId = new AccountId(accountIdValue);
            }
        }

        if (preferences.contains(PREFERENCE_AUTOBACKUP_ACCOUNT_ID)) {
            final String accountIdValue = preferences.getString(PREFERENCE_AUTOBACKUP_ACCOUNT_ID, null);
            if (!StringUtils.isEmpty(accountIdValue)) {
                autobackupAccountId = new AccountId(accountIdValue);
            }
        }

        // Accounts without the CLOUD capability are skipped here and in the add, delete and select
        // callbacks.
        for (HostAccount account : hostApi.getAccountsList()) {
            if (account.getCapabilities().contains(Capability.CLOUD)) {
                addAccount(account);
            }
        }
    }

    public synchronized OnlineStorageAccount getAccount(AccountId accountId) {
        return accountId != null ? accountMap.get(accountId) : null;
    }

    /**
     * Returns a live view of the map's values rather than a copy, so later additions and removals
     * show through it.
     */
    public synchronized Collection<OnlineStorageAccount> getListOfAccounts() {
        return accountMap.values();
    }

    public synchronized int getAccountsCount() {
        return accountMap.size();
    }

    public Collection<OnlineStorageAccount> getListOfLucaAccounts() {
        return new OnlineStorageAccountListFilterer(this).getLucaAccounts();
    }

    @SuppressLint("CommitPrefEdits")
    public synchronized OnlineStorageAccount getSelectedAccount() {
        OnlineStorageAccount selectedAccount = null;

        if (selectedAccountId != null) {
            selectedAccount = accountMap.get(selectedAccountId);
        } else if (!accountMap.isEmpty()) {
            // With nothing selected, the first account in insertion order is selected and
            // persisted, without posting an AccountSelectedEvent.
            setSelectedAccount(accountMap.values().iterator().next().getAccountId());
            selectedAccount = accountMap.get(selectedAccountId);
        }
        return selectedAccount;
    }

    @SuppressLint("CommitPrefEdits")
    public synchronized void selectAccount(AccountId accountId) {
        // accountId must not be null. Reselecting the current account posts no event and records
        // no tracker action.
        if (!accountId.equals(selectedAccountId)) {
            setSelectedAccount(accountId);
            sendEvent(new AccountSelectedEvent(getSelectedAccount()));
            ComponentProvider.getApplicationComponent().getTracker().callTracker(TrackerSection.ACTION_ACCOUNT_SWITCH);
        } else {
            Timber.d("Account is already selected");
        }
    }

    public synchronized AccountId getSelectedAccountId() {
        // make sure there is a account selected
        if (selectedAccountId == null) {
            getSelectedAccount();
        }
        return selectedAccountId;
    }

    public synchronized OnlineStorageAccount getAutobackupAccount() {
        return autobackupAccountId == null ? null : accountMap.get(autobackupAccountId);
    }

    public synchronized OnlineStorageAccount getDefaultAccount() {

        final String accountId = preferences.getString(PREFERENCE_DEFAULT_ACCOUNT_ID, null);
        // A missing, empty or stale default id falls back to the first account, which is then
        // stored as the new default; null comes back only when the map is empty.
        OnlineStorageAccount defaultAccount = StringUtils.isEmpty(accountId) ? null : getAccount(new AccountId(accountId));
        if (defaultAccount == null) {
            final Collection<OnlineStorageAccount> listOfAccounts = getListOfAccounts();
            if (listOfAccounts.size() > 0) {
                    defaultAccount = listOfAccounts.iterator().next();
                    setDefaultAccount(defaultAccount);
            } else {
                return null;
            }
        }

        return defaultAccount;
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    private void setDefaultAccount(OnlineStorageAccount defaultAccount) {
        preferences.edit().putString(PREFERENCE_DEFAULT_ACCOUNT_ID, defaultAccount.getAccountId().getValue()).commit();
    }

    public synchronized AccountId getAutobackupAccountId() {
        return autobackupAccountId;
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public synchronized void setAutobackupAccount(AccountId accountId) {
        final AutoUploadManager autoUploadManager = ComponentProvider.getApplicationComponent().getAutoUploadManager();
        this.autobackupAccountId = accountId;

        // Null clears the stored id and disables backup; any other id enables backup, whether or
        // not it is in the map.
        if (this.autobackupAccountId != null) {
            preferences.edit().putString(PREFERENCE_AUTOBACKUP_ACCOUNT_ID, this.autobackupAccountId.getValue()).commit();
            autoUploadManager.setBackupEnabled(true);
        } else {
            preferences.edit().remove(PREFERENCE_AUTOBACKUP_ACCOUNT_ID).commit();
            autoUploadManager.setBackupEnabled(false);
        }
    }

    @SuppressLint("CommitPrefEdits")
    synchronized void performAccountDeletion(OnlineStorageAccount account) {

        accountMap.remove(account.getAccountId());
        // Selection is cleared when the removed account was selected or the map is now empty, so
        // the next getSelectedAccount picks the first remaining account, if any.
        if (accountMap.isEmpty() || account.getAccountId().equals(selectedAccountId)) {
            setSelectedAccount(null);
        }

        account.delete();

        // The event is sticky, so subscribers that register later still receive the latest
        // removal.
        sendEvent(new AccountRemovedEvent(account));
    }

    protected void sendEvent(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onAccountDeleted(HostAccount hostAccount) {
        if (hostAccount.getCapabilities().contains(Capability.CLOUD)) {
            // Accounts are keyed by the host account's uuid; a deletion for an id that is not in
            // the map does nothing.
            final OnlineStorageAccount account = accountMap.get(new AccountId(hostAccount.getUuid()));
            if (account != null) {
                // The map is updated before cleanup so that DeleteAccountCommand finds the account
                // already gone when it checks whether any accounts remain.
                performAccountDeletion(account);
                cleanupAccount(account);
            }
        }
    }

    void cleanupAccount(OnlineStorageAccount account) {
        // The command is handed to the Rx executor rather than run directly in this callback.
        rxCommandExecutor.execute(new DeleteAccountCommand(account));
    }

    @Override
    public void onAccountAdded(HostAccount hostAccount) {
        if (hostAccount.getCapabilities().contains(Capability.CLOUD)) {
            // A new account becomes the selected one directly, without the equality check, event
            // or tracker call of selectAccount; the event sent is AccountAddedEvent instead.
            final AccountId accountId = addAccount(hostAccount);
            setSelectedAccount(accountId);
            sendEvent(new AccountAddedEvent(getSelectedAccount()));
        }
    }

    AccountId addAccount(HostAccount hostAccount) {
        final AccountId accountId = new AccountId(hostAccount.getUuid());
        OnlineStorageAccount oneAccount = new OnlineStorageAccount(context, accountId, hostAccount);

        // An account whose id is already in the map is replaced by a fresh instance, dropping its
        // cached clients, while keeping its original place in the iteration order.
        accountMap.put(accountId, oneAccount);
        return accountId;
    }

    @Override
    public void onTokenRefreshed(HostAccount hostAccount) {

    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    private synchronized void setSelectedAccount(AccountId accountId) {
        this.selectedAccountId = accountId;
        if (this.selectedAccountId != null) {
            preferences.edit().putString(PREFERENCE_SELECTED_ACCOUNT_ID, this.selectedAccountId.getValue()).commit();
        } else {
            preferences.edit().remove(PREFERENCE_SELECTED_ACCOUNT_ID).commit();
        }
    }

    @Override
    public void onAccountSelected(HostAccount hostAccount) {
        if (hostAccount != null && hostAccount.getCapabilities().contains(Capability.CLOUD)) {
            // The host account is looked up by uuid and its selection goes through selectAccount,
            // so selecting the same account again is ignored.
            selectAccount(accountMap.get(new AccountId(hostAccount.getUuid())).getAccountId());
        }
    }
}
