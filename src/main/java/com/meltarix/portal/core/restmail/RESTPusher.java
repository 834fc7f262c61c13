/*
 * Keeps one account registered for REST push. start and refresh send a RegisterPushCommand when a
 * push token exists and RESTPushRegistrar holds no unexpired registration for the account; a
 * successful command records the registration with its expiry. stop sends UnRegisterPushCommand
 * only while such a registration is stored. The last refresh time is kept in seconds, next to a
 * fixed refresh interval.
 */
package com.meltarix.portal.core.restmail;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand;
import com.meltarix.portal.core.Pusher;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RESTPusher implements Pusher  {

    /**
     * 30 * 60 = 1800 seconds, the same unit as lastRefresh.
     */
    private static final int RETRY_INTERVAL_SECONDS = 30 * 60;

    private long lastRefresh = 0;

    private final Account account;

    private List<String> folderNames = new ArrayList<>();

    private final RESTPushRegistrar restPushRegistrar = new RESTPushRegistrar();

    RESTPusher(RESTStore store) {
        this.account = store.getAccount();
    }

    @Override
    public synchronized void start(List<String> folderNames, boolean forceUAS) {
        this.folderNames = folderNames;
        // forceUAS registers even while a stored registration is still valid.
        if (needsToRegister() || forceUAS) {
            Timber.d("Registering for REST push: %s", account.getEmail());
            registerFoldersforPush();
        } else {
            Timber.d("Skipping registration for REST push: %s", account.getEmail());
        }
    }

    @Override
    public synchronized void refresh() {
        if (needsToRegister()) {
            Timber.d("Refreshing registration for REST push: %s", account.getEmail());
            registerFoldersforPush();
        } else {
            Timber.d("Skipping refresh for REST push: %s", account.getEmail());
        }
    }

    private boolean needsToRegister() {
        // False when there is no push token; otherwise true when the account is unregistered or
        // its stored registration is past its expiry.
        return restPushRegistrar.isRegisteredForCloudMessaging() && !restPushRegistrar.isRegisteredForPush(account);
    }

    private void registerFoldersforPush() {
        try {
            if (new RegisterPushCommand(account, this.folderNames).doCommand()) {
                restPushRegistrar.setRegisteredForPush(account, true);
            }
            // Set whenever the command returns, whether it succeeded or not; an exception skips
            // this line and leaves the previous time.
            setLastRefresh(System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            Timber.e(e, "Exception during registration on push server");
        }
    }

    @Override
    public void stop() {
        try {
            if (restPushRegistrar.isRegisteredForPush(account) ) {
                if (new UnRegisterPushCommand(account).doCommand()) {
                    // Stores false with a fresh expiry, so isRegisteredForPush then reports false.
                    restPushRegistrar.setRegisteredForPush(account, false);
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Exception during registration on push server");
        }
    }

    @Override
    public void setLastRefresh(long lastRefresh) {
        this.lastRefresh = lastRefresh;
    }

    @Override
    public long getLastRefresh() {
        return lastRefresh;
    }

    @Override
    public int getRefreshInterval() {
        return RETRY_INTERVAL_SECONDS;
    }

}
