/*
 * Runs the interception check on the command executor. checkNow reads the default account and
 * stops early for an account that is not allowed or when the last check is within the frequency
 * cap. Otherwise it saves the check time in private shared preferences, then fetches the URL and
 * posts it as a sticky InterceptionFetchedEvent stamped with that time. Later,
 * areThereValidInterceptions reads the sticky event back and measures its age against
 * OTT_LIFETIME_MS. The class has no fields, so all of its state lives in the shared preferences
 * and in EventBus.
 */
package com.meltarix.portal.interception;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Interceptions are pages of the mail service that the app shows over its screens, for example to
 * confirm terms. They are asked for at most once per frequency cap (in hours, from the remote
 * config); one that was found is posted as a sticky event and is valid while its one-time token
 * lives.
 */
public final class InterceptionController {

    /**
     * How long the one-time token in an interception URL can be used.
     */
    static final long OTT_LIFETIME_MS = TimeUnit.MINUTES.toMillis(5);

    private static final String PREFERENCES_NAME = "interceptions";
    /**
     * Holds the time of the last attempted check in epoch milliseconds. A missing key reads as 0,
     * so the elapsed time is the whole clock value and a first check is not held back by any
     * ordinary cap.
     */
    private static final String PREF_LAST_CHECK = "lastCheck";

    public interface OnInterceptionUrlCheckedListener {
        void onInterceptionUrlChecked();
    }

    private InterceptionController() {
    }

    /**
     * Asks for an interception of the default account in the background; the listener is called
     * when the check is done, whether one was found or not.
     */
    public static void checkForInterceptions(OnInterceptionUrlCheckedListener listener) {
        ComponentProvider.getApplicationComponent().getRxCommandExecutor().execute(() -> {
            try {
                checkNow();
            } finally {
                // The finally block makes sure the listener is called even if checkNow throws an
                // unchecked exception. The listener runs on the executor's thread, not on the
                // caller's.
                listener.onInterceptionUrlChecked();
            }
        });
    }

    private static void checkNow() {
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getDefaultAccount();
        SharedPreferences preferences = getPreferences();
        long now = System.currentTimeMillis();
        long frequencyCapMs = TimeUnit.HOURS.toMillis(ConfigHandler.getInterceptionFrequencyCap());
        // Example: with a cap of 24 hours (86,400,000 ms) and a last check 10 hours ago
        // (36,000,000 ms), the difference is under the cap, so nothing is fetched. If the clock
        // was set back, the difference is negative and checks stay blocked until the clock passes
        // the stored time.
        if (!isInterceptionAllowed(account) || now - preferences.getLong(PREF_LAST_CHECK, 0L) < frequencyCapMs) {
            return;
        }
        // The time is saved before the request is made. As a result, a failed fetch still counts
        // as a check, and the next attempt waits out the full cap.
        preferences.edit().putLong(PREF_LAST_CHECK, now).apply();
        try {
            Uri interceptionUrl = new GetInterceptionUrlCommand(account.getUuid()).doCommand();
            // The stamp is the time taken before the request, so the token lifetime counts from
            // the start of the check. postSticky replaces any earlier sticky event of this type.
            EventBus.getDefault().postSticky(new InterceptionFetchedEvent(interceptionUrl.toString(), account.getUuid(), now));
        } catch (CommandException e) {
            // A CommandException is the "nothing fetched" path: no event is posted, and any
            // earlier sticky event is left in place.
            Timber.d(e, "No interception for the account");
        }
    }

    /**
     * True while a fetched interception waits to be shown.
     */
    public static boolean areThereValidInterceptions() {
        InterceptionFetchedEvent event = EventBus.getDefault().getStickyEvent(InterceptionFetchedEvent.class);
        // getStickyEvent returns null when no event of this type has been posted since start or it
        // was removed.
        return event != null && isInterceptionOttAlive(event.getOttTimestamp());
    }

    public static boolean isInterceptionOttAlive(long ottTimestamp) {
        // Example: for a stamp at 12:00:00, at 12:04:59 the elapsed 299,000 ms is under 300,000,
        // so the token is alive. At exactly 12:05:00 the elapsed time equals the lifetime, so it
        // is not.
        return System.currentTimeMillis() - ottTimestamp < OTT_LIFETIME_MS;
    }

    /**
     * Interceptions come from the mail service's REST API, so only its accounts get them.
     */
    public static boolean isInterceptionAllowed(Account account) {
        // A null account gives false, which is why checkNow reaches account.getUuid() only with a
        // non-null account.
        return account != null && account.isUsingRestStore();
    }

    private static SharedPreferences getPreferences() {
        return ComponentProvider.getApplicationComponent().getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
