/*
 * Manages push delivery. setupPushers walks every account to start or stop pushing through its
 * MessagingController, and clears all REST push registration states when no account turned out
 * push capable. The IMAP pusher methods refresh pushers that are due, schedule the next refresh at
 * the shortest positive interval, or cancel the job and stop all pushing. Its collaborators are
 * created directly rather than injected.
 */
package com.meltarix.portal.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.Pusher;
import com.meltarix.portal.core.controller.MessagingController;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.SendMailIntentService;
import com.meltarix.portal.util.TimeProvider;

import timber.log.Timber;

public class PushController {

    private final PushJobScheduler pushJobScheduler = new PushJobScheduler();
    private final MessagingControllerFactory messagingControllerFactory = new MessagingControllerFactory();
    private final TimeProvider timeProvider = new TimeProvider();
    private final RESTPushRegistrar restPushRegistrar = new RESTPushRegistrar();

    /**
     * setupPushing is called for every push-enabled account because |= does not short-circuit; one
     * true result is enough to keep the registration states. With no accounts at all the states
     * are cleared.
     */
    public void setupPushers(boolean replacePushers) {
        boolean hasPushCapableAccounts = false;
        Account[] accounts = ComponentProvider.getApplicationComponent().getPreferences().getAccounts();
        for (Account account : accounts) {
            Timber.i("Setting up pushers for account %s", account.getEmail());
            if (hasPushEnabled(account)) {
                MessagingController messagingController = messagingControllerFactory.getController(account);
                hasPushCapableAccounts |= messagingController.setupPushing(account, replacePushers);
                Timber.i("PUSH Setup for %s", account.getEmail());
            } else {
                Timber.i("Push is disabled, remove subscription on the server: %s", account.getEmail());
                messagingControllerFactory.getController(account).stopPushing(account);
            }
        }

        if (!hasPushCapableAccounts) {
            Timber.e("No setup Account is push capable");
            restPushRegistrar.clearAllPushRegistrationStates();
        }
    }

    /**
     * Push needs both FIRST_CLASS folder push mode and the account's push flag.
     */
    private boolean hasPushEnabled(Account account) {
        return account.getFolderPushMode() == Account.FolderMode.FIRST_CLASS && account.isUsingPush();
    }

    public void stopImapPushersNow() {
        // The refresh job is cancelled before pushing stops, so no refresh job stays scheduled for
        // stopped pushers.
        pushJobScheduler.cancelImapPusherJob();
        MessagingController messagingController = messagingControllerFactory.getController(1);
        messagingController.stopAllPushing();
    }

    public void refreshImapPushers() {
        long nowTimeSeconds = timeProvider.getCurrentTimeMillis() / 1000;
        Timber.i("Refreshing pushers");
        MessagingController messagingController = messagingControllerFactory.getController(1);
        for (Pusher pusher : messagingController.getPushers()) {
            long lastRefresh = pusher.getLastRefresh();
            int refreshInterval = pusher.getRefreshInterval();

            // Both values are in seconds. With interval 600, last refresh 1000 and now 1591,
            // sinceLast is 591 and 591 + 10 = 601 exceeds 600, so the pusher is refreshed and its
            // last refresh set to 1591.
            long sinceLast = nowTimeSeconds - lastRefresh;
            // Refresh up to 10 seconds ahead of the interval
            if (sinceLast + 10 > refreshInterval) {
                Timber.d(
                        "PUSHREFRESH: refreshing lastRefresh = "
                                + lastRefresh
                                + ", interval = "
                                + refreshInterval
                                + ", nowTimeSeconds = "
                                + nowTimeSeconds
                                + ", sinceLast = "
                                + sinceLast);
                pusher.refresh();
                pusher.setLastRefresh(nowTimeSeconds);
            }
        }
        // Pending outgoing messages are sent after every refresh pass, whether or not any pusher
        // was due.
        SendMailIntentService.sendPendingMessages(-100L);
    }

    public void scheduleRefreshImapPushers() {
        // -1 marks that no interval has been found yet; zero or negative intervals are skipped, so
        // intervals 0, 300 and 120 give 120.
        int shortestInterval = -1;
        MessagingController messagingController = messagingControllerFactory.getController(1);
        for (Pusher pusher : messagingController.getPushers()) {
            int interval = pusher.getRefreshInterval();
            if (isValidInterval(interval) && (interval < shortestInterval || shortestInterval == -1)) {
                shortestInterval = interval;
            }
        }

        Timber.v("Pusher refresh interval = %s", shortestInterval);

        // When no pusher has a positive interval nothing is scheduled, and any existing job is
        // left untouched by this call.
        if (isValidInterval(shortestInterval)) {
            Timber.d("Next pusher refresh scheduled in %s", shortestInterval);
            pushJobScheduler.requestRefreshPushersJob(shortestInterval);
        }
    }

    private boolean isValidInterval(int refreshInterval) {
        return refreshInterval > 0;
    }

}
