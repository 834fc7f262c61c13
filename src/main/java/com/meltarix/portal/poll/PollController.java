/*
 * Drives periodic mail checking. reschedulePoll finds the smallest positive check interval among
 * eligible accounts and asks PollJobScheduler to schedule or cancel the poll job. poll walks every
 * sync-enabled folder, refreshes those whose account is due, stamps the check time on the account
 * and finally asks the scheduler to reschedule. Account data comes from the injected Preferences,
 * folder lists from FolderProviderClient and per-account controllers from
 * MessagingControllerFactory.
 */
package com.meltarix.portal.poll;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.MessagingController;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.util.TimeProvider;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class PollController {

    @Inject
    MessagingControllerFactory messagingControllerFactory;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    Preferences preferences;

    private final TimeProvider timeProvider;
    private final PollJobScheduler pollJobScheduler;

    public PollController() {
        pollJobScheduler = new PollJobScheduler();
        timeProvider = new TimeProvider();

        // The three @Inject fields stay null until this call, so the application component must
        // exist before a PollController is created and before any method runs.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * The interval in minutes is multiplied by 60, so a shortest interval of 15 requests 900; a
     * result of -1 means no eligible account and cancels the job instead.
     */
    public void reschedulePoll() {
        Account[] accounts = preferences.getAccounts();
        int shortestInterval = calculateShortestPollInterval(accounts);

        if (shortestInterval == -1) {
            pollJobScheduler.cancelPollJob();
        } else if (shortestInterval >= 0) {
            Timber.i("shortestInterval = " + shortestInterval);
            pollJobScheduler.requestPollJob(shortestInterval * 60);
        }

    }

    /**
     * Returns -1 when no account qualifies, otherwise the minimum. With qualifying intervals 30
     * and 15, the -1 is replaced by 30 and then 15 wins because it is smaller.
     */
    protected int calculateShortestPollInterval(Account... accounts) {
        int shortestInterval = -1;
        for (Account account : accounts) {
            if (hasPollIntervalSet(account) && hasPollEnabled(account)) {
                int accountInterval = account.getAutomaticCheckIntervalMinutes();
                if (accountInterval < shortestInterval || shortestInterval == -1) {
                    shortestInterval = accountInterval;
                }
            }
        }
        return shortestInterval;
    }

    /**
     * Returns true at the first account with a positive interval, without the store or push-mode
     * test that calculateShortestPollInterval also applies.
     */
    public boolean accountWithPollEnabledExists() {
        Account[] accounts = preferences.getAccounts();
        for (Account account : accounts) {
            if (hasPollIntervalSet(account)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPollIntervalSet(Account account) {
        return account.getAutomaticCheckIntervalMinutes() > 0;
    }

    private boolean hasPollEnabled(Account account) {
        return (account.isUsingImapStore() ||
                account.getFolderPushMode() != Account.FolderMode.FIRST_CLASS);
    }

    public void poll() {
        Set<Long> accountsPolledThisRun = new HashSet<>();
        for (MailFolder folder : folderProviderClient.getSyncEnabledFolderList()) {
            try {
                Account account = preferences.getAccount(folder.getAccountId());
                long currentTimeMillis = timeProvider.getCurrentTimeMillis();
                // Once a folder of an account is polled, the account's check time is now, so
                // isTimeToPoll would fail for its later folders; the set lets them still be
                // refreshed in the same run.
                if (account != null && hasPollIntervalSet(account) && (accountsPolledThisRun.contains(folder.getAccountId())
                        || isTimeToPoll(currentTimeMillis, account))) {
                    MessagingController messagingController = messagingControllerFactory.getController(account);
                    messagingController.refreshRemote(account);
                    messagingController.refreshFolder(account, folder, null);
                    // The stamp and save come only after both refreshes succeed; if either throws,
                    // the account is neither saved nor added to the set.
                    account.setLastAutomaticCheckTime(currentTimeMillis);
                    account.save(preferences, true);
                    accountsPolledThisRun.add(folder.getAccountId());
                }
            } catch (MessagingException exception) {
                Timber.e(exception, "Error during poll");
            }
        }

        pollJobScheduler.requestReschedulePollJob();
    }

    /**
     * Due only when strictly more than the interval has passed. With 15 minutes, 900000 ms, a last
     * check at 1000000 is due at 1900001 but not at 1900000.
     */
    private boolean isTimeToPoll(long now, Account account) {
        long timeToWait = TimeUnit.MINUTES.toMillis(account.getAutomaticCheckIntervalMinutes());

        return now - account.getmLastAutomaticCheckTime() > timeToWait;
    }
}
