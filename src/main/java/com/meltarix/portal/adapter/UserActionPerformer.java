/*
 * Bundles the account-level actions the screens trigger, all working through the injected
 * Preferences, database clients and command executor. Entering an account records it as last used
 * at once, then stores each affected account's newest mail time on the command executor, and may
 * start a remote config fetch. Forced logouts are gated by a static flag so only one dialog shows
 * at a time. Account removal tears the account down in the modules, then AccountManager, then
 * Preferences, in that order.
 */
package com.meltarix.portal.adapter;

import android.accounts.AccountManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Carries out what the user does with accounts across the screens: entering and removing an
 * account, the answer to a forced logout, and the remote config update that entering triggers.
 */
public class UserActionPerformer {

    static final String SEND_TO_SETTINGS_DIALOG_TAG = "SendToSettingsDialog";

    /**
     * Unified inbox: entering it enters every account.
     */
    private static final long UNIFIED_ACCOUNT_ID = -100L;

    /**
     * Only one dialog about a wrong password is shown at a time, whichever screen shows it.
     */
    private static boolean wrongPasswordDialogShown;

    @Inject
    Tracker trackerHelper;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    AttachmentProviderClient attachmentProviderClient;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    MailApplication application;

    @Inject
    Preferences preferences;

    @Inject
    PayMailManager payMailManager;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    CocosCommandProvider cocosCommandProvider;

    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;

    public UserActionPerformer() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * The user looks at the account's mails now: it becomes the last used account, its mails up
     * to the newest one count as seen by the user, and the remote config is updated when due.
     */
    public void accountEntered(long accountId) {
        // Stored before the background work starts, so the last used id is set even for an id that
        // matches no account.
        preferences.setLastUsedAccountId(accountId);
        rxCommandExecutor.execute(() -> {
            // The unified id visits every account, including ones without a database row.
            if (accountId == UNIFIED_ACCOUNT_ID) {
                for (Account account : preferences.getAccounts()) {
                    markMailsSeen(account);
                }
            } else {
                Account account = preferences.getAccount(accountId);
                if (account != null) {
                    markMailsSeen(account);
                }
            }
        });
        // Runs right away on the caller's thread; only the marking is handed to the executor.
        doAppConfigUpdate(false);
    }

    private void markMailsSeen(Account account) {
        // Stores the timestamp of the account's newest stored mail, not the current time, then
        // saves the account's settings.
        account.setLastTimeUserEnteredAccount(mailProviderClient.getMostRecentMailTimeStampForAccount(account.getId()));
        account.save(preferences, true);
    }

    /**
     * Whether mails of the account can be moved to other folders; the unified inbox cannot.
     */
    public boolean isMoveCapable(long accountId) {
        // True only when some account has this database id.
        return preferences.getAccount(accountId) != null;
    }

    public boolean isSpamFolderAvailable(long accountId) {
        // True when the account has a folder of type 5.
        return folderProviderClient.getMailFolderByType(accountId, 5) != null;
    }

    /**
     * A server refused the login of an account: the user is told once and sent to its settings.
     */
    public void reactOnForceLogout(ForceLogoutEvent event, AppCompatActivity activity) {
        Account account = preferences.getAccountByName(event.getAccountName(), null);
        // The flag is static, so a dialog already open from any screen suppresses this one. A
        // finishing activity is skipped, and a name that matches no account is ignored.
        if (account == null || wrongPasswordDialogShown || activity.isFinishing()) {
            Timber.d("Forced logout of %s not shown", event.getAccountName());
            return;
        }
        // Set before showing and cleared only by resetWrongPasswordInstance, so every later event
        // is logged and dropped until then.
        wrongPasswordDialogShown = true;
        SendToSettingsDialogFragment.newInstance(account.getUuid(), event.getReason())
                .show(activity.getSupportFragmentManager(), SEND_TO_SETTINGS_DIALOG_TAG);
    }

    /**
     * The wrong password dialog was closed, so the next forced logout may show it again.
     */
    public void resetWrongPasswordInstance() {
        wrongPasswordDialogShown = false;
    }

    /**
     * Removes the account from the app and the modules, and its Android account. Blocks, so it
     * runs off the main thread.
     */
    public void removeAccount(long accountId) {
        // An unknown id returns quietly, so a second removal of the same account does nothing.
        Account account = preferences.getAccount(accountId);
        if (account == null) {
            return;
        }
        Context context = application.getApplicationContext();
        application.getModulesManager().deleteAccount(account);
        AccountManager.get(context).removeAccountExplicitly(account.getAndroidAccount(context));
        // Runs last: it deletes the database row, the uuid and the settings only after the steps
        // above have used the account.
        preferences.deleteAccount(account);
    }

    /**
     * Fetches the remote config when forced or when its recheck time has come, and there is a
     * connection.
     */
    public void doAppConfigUpdate(boolean force) {
        long recheckTime = application.getSharedPreferences(CocosConfigHandler.PREFS, Context.MODE_PRIVATE)
                .getLong(CocosConfigHandler.PREFERENCE_RECHECK_TIME, 0L);
        // A connection is needed even when the update is forced.
        if ((force || System.currentTimeMillis() >= recheckTime) && connectivityManagerWrapper.isConnectedToInternet()) {
            rxCommandExecutor.execute(cocosCommandProvider.getCocosConfigCommand());
        }
    }
}
