/*
 * Counts new mail for the launcher badge and broadcasts the count. showShortcutBadge reads the
 * last reset time from the private LauncherBadge preferences, asks the mail provider client for
 * each account's new mails in synced folders since then, and sends the sum.
 * resetShortcutBadgeCount moves that time to now and sends 0, so the next count includes only mail
 * newer than the reset. Both methods end in sendBadgeCount.
 */
package com.meltarix.portal.notifications.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import timber.log.Timber;

/**
 * The count on the app's launcher icon: the unread mails that arrived since the user last opened
 * the app or a notification, sent to the launcher with the badge count broadcast.
 */
public class LauncherBadge {

    /**
     * These strings go into the broadcast exactly as written, so changing one changes what
     * receivers of the broadcast see.
     */
    static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    static final String EXTRA_BADGE_COUNT = "badge_count";
    static final String EXTRA_BADGE_PACKAGE = "badge_count_package_name";
    static final String EXTRA_BADGE_CLASS = "badge_count_class_name";

    private static final String PREFERENCES_NAME = "LauncherBadge";
    private static final String PREF_LAST_RESET = "lastReset";

    private final Context context;
    private final MailProviderClient mailProviderClient;
    private final Preferences preferences;

    public LauncherBadge(Context context, MailProviderClient mailProviderClient, Preferences preferences) {
        this.context = context;
        this.mailProviderClient = mailProviderClient;
        this.preferences = preferences;
    }

    public void showShortcutBadge() {
        // Before the first reset, the default of 0 counts every new mail since the epoch.
        long lastReset = getBadgePreferences().getLong(PREF_LAST_RESET, 0L);
        int count = 0;
        for (Account account : preferences.getAccounts()) {
            // The sizes add up across accounts; for example, 3 new mails in one account and 2 in
            // another give a badge of 5.
            count += mailProviderClient.getListOfNewMailsInSyncedFolder(account.getUuid(), lastReset).size();
        }
        sendBadgeCount(count);
    }

    public void resetShortcutBadgeCount() {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // showShortcutBadge that follows already sees the new time.
        getBadgePreferences().edit().putLong(PREF_LAST_RESET, System.currentTimeMillis()).apply();
        sendBadgeCount(0);
    }

    private void sendBadgeCount(int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launchIntent != null ? launchIntent.getComponent() : null;
        // Without a launch intent or its component, there is no activity to name in the extras, so
        // nothing is sent and only a warning is logged.
        if (launcher == null) {
            Timber.w("No launcher activity for the badge");
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra(EXTRA_BADGE_COUNT, count);
        intent.putExtra(EXTRA_BADGE_PACKAGE, launcher.getPackageName());
        intent.putExtra(EXTRA_BADGE_CLASS, launcher.getClassName());
        context.sendBroadcast(intent);
    }

    private SharedPreferences getBadgePreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
