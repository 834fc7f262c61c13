/*
 * Runs follow-up REST calls for one given account or, when passed null, for every account that
 * preferences report as available. For each account that uses the REST store, it fetches
 * server-side identities and checks PGP activation on every run. It fetches user data and mail
 * quota at most once a day per account. That limit is enforced with a timestamp and a first-run
 * flag, both kept in a private SharedPreferences file under keys that include the account UUID.
 * Afterwards every account, REST or not, has its identities extracted locally if none are stored
 * yet.
 */
package com.meltarix.portal.commands;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.MobsiManager;
import com.meltarix.portal.manager.MobstatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Calls some additional REST Services
 */
public class DoAdditionalServiceCommand implements CompletableCommand {
    /**
     * Names the SharedPreferences file that holds the per-account schedule for user data fetches.
     */
    private static final String PREFERENCES = "DoAdditionalService";
    /**
     * These are key prefixes, and the account UUID is appended to each one, for example
     * "isFirstRun_" followed by the UUID. This gives every account its own schedule.
     */
    private static final String  NEXT_TIME_STAMP_ADDITIONAL_SERVICE_CALLS = "nextTimeStampAdditionalServiceCalls_";
    private static final String FIRST_RUN_KEY = "isFirstRun_";

    @Inject
    Context context;
    @Inject
    Preferences preferences;
    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    /**
     * Filled once in the constructor. doCommand then works through this fixed list.
     */
    private List<Account> accounts = new ArrayList<>();

    /**
     * Constructor
     * @param account will be used to fetch data or all accounts if account is null
     */
    public DoAdditionalServiceCommand(Account account) {
        // Injection must come first, because the null-account branch below reads the injected
        // preferences.
        ComponentProvider.getApplicationComponent().inject(this);
        if (account != null) {
            accounts.add(account);
        } else {
            accounts.addAll(preferences.getAvailableAccounts());
        }
    }

    @Override
    public void doCommand() throws CommandException {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        for (Account account : accounts) {
            // Only REST-store accounts get the network calls. ensureIdentitiesAvailable below runs
            // for every account regardless.
            if (account.isUsingRestStore()) {
                Timber.d("started fetching Identities etc. for %s", account.getEmail());
                fetchIdentities(account);
                checkPGPActivationState(account);
                // User data and quota are fetched at most once a day. setNextCheck runs after both
                // calls even when they fail, because their errors are caught and logged, so a
                // failed fetch waits until the next day.
                if (shouldRequestUserData(sharedPreferences, account.getUuid())) {
                    fetchUserData(account);
                    fetchMailAccountQuota(account);
                    setNextCheck(sharedPreferences, account.getUuid());
                }
            }
            // Falls back to extracting identities locally when the identity store holds none for
            // this account.
            ensureIdentitiesAvailable(account);
        }
    }

    void fetchIdentities(final Account account) {
        // Skips the request entirely for accounts that have no server-side identities.
        if (account.hasServerSideIdentities()) {
            executeFetchIdentities(account);
        }
    }

    void ensureIdentitiesAvailable(final Account account) {
        // Acts only when the count is exactly zero, so this step never extracts identities again
        // for an account that already has some.
        if (identitiesProviderClient.getIdentityCountForAccount(account.getId()) == 0) {
            identitiesProviderClient.extractAndPersistIdentities(account, account.getId(), account.isUsingRestStore());
        }
    }

    void checkPGPActivationState(final Account account){
        // A new helper is created for every check. Nothing here catches its exceptions, so one
        // thrown by it ends doCommand for the accounts still left in the list.
        new PGPActivationHelper().checkIfPGPEnabled(account, false);
    }

    void fetchUserData(final Account account) {
        if (account.hasRemoteUserData()) {
            executeFetchUserData(account);
        }
    }

    void fetchMailAccountQuota(final Account account) {
        try {
            // The quota is stored on the account only when the request returns. Any exception,
            // runtime ones included, is logged and leaves the account's quota untouched.
            MailAccountQuota mailAccountQuota = new GetMailQuotaCommand(account.getId()).doCommand();
            account.setMailQuota(preferences, mailAccountQuota);
        } catch (Exception e) {
            Timber.e(e, "Error while fetching mail accounts quota");
        }
    }

    /**
     * Catches only CommandException. Any other exception from the identity fetch propagates up to
     * doCommand.
     */
    void executeFetchIdentities(Account account) {
        try {
            FetchServerSideIdentitiesCommand fetchIdentitiesCommand = new FetchServerSideIdentitiesCommand(account);
            fetchIdentitiesCommand.doCommand();
        } catch (CommandException e) {
            Timber.e(e, "Failed fetching identities");
        }
    }

    void executeFetchUserData(Account account) {
        try {
            // The UUID update runs before the demographic request. If the update throws, the
            // demographic request is skipped and the error is logged.
            MobstatManager.updateAccountUUID(account);
            MobsiManager manager = new MobsiManager(account);
            manager.updateDemographicData(account);
        } catch (Exception e) {
            Timber.e(e, "Error while fetching user data");
        }
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    private void setNextCheck(SharedPreferences preferences, String accountUuid) {
        SharedPreferences.Editor editor = preferences.edit();
        long next = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
        editor.putLong(getTimestampKeyForPreferences(accountUuid), next);
        editor.putBoolean(getFirstRunKeyForPreferences(accountUuid), false);
        editor.apply();
    }

    /**
     * Returns true when nothing has been recorded yet, because the timestamp defaults to 0 and the
     * first-run flag to true. It also returns true once the stored time has passed. The comparison
     * is strict: with a stored 87,400,000, a call at exactly 87,400,000 returns false and one at
     * 87,400,001 returns true.
     */
    private boolean shouldRequestUserData(SharedPreferences preferences, String accountUuid) {
        long nextCall = preferences.getLong(getTimestampKeyForPreferences(accountUuid), 0);
        boolean isFirstRun = preferences.getBoolean(getFirstRunKeyForPreferences(accountUuid), true);
        return System.currentTimeMillis() > nextCall || isFirstRun;
    }

    /**
     * Builds each key by joining a fixed prefix to the account UUID, which keeps accounts from
     * sharing state.
     */
    private String getTimestampKeyForPreferences(String uuid) {
        return NEXT_TIME_STAMP_ADDITIONAL_SERVICE_CALLS + uuid;
    }

    private String getFirstRunKeyForPreferences(String uuid) {
        return FIRST_RUN_KEY + uuid;
    }
}
