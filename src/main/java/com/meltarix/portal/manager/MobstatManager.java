/*
 * Stores one mobstat UUID per account in a private SharedPreferences file, keyed by the account
 * UUID plus a fixed suffix. Reading is a plain lookup. Updating runs a blocking download command
 * on the caller's thread and writes only a non-null result.
 */
package com.meltarix.portal.manager;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.DownloadMobstatUuidCommand;
import com.meltarix.portal.injection.ComponentProvider;

/**
 * Keeps the mobstat UUID of each account, the user hash of the brain tracking pixels.
 */
public final class MobstatManager {

    /**
     * Package-private, so other classes in this package can open the same preferences file.
     */
    static final String MOBSTAT_PREFERENCES = "AndroidMail.Mobstat";

    /**
     * The key suffix, giving keys of the form "<accountUuid>.mobstatUuid".
     */
    private static final String PREFS_MOBSTAT_UUID = ".mobstatUuid";

    private MobstatManager() {
    }

    /**
     * Null while no UUID was downloaded for the account.
     */
    public static String getMobstatUUID(String accountUuid) {
        return getContext().getSharedPreferences(MOBSTAT_PREFERENCES, Context.MODE_PRIVATE)
                .getString(accountUuid + PREFS_MOBSTAT_UUID, null);
    }

    /**
     * Downloads the account's mobstat UUID and stores it; a failed download keeps the stored one.
     */
    public static void updateAccountUUID(Account account) throws CommandException {
        // A CommandException thrown here propagates before anything is written, so the stored
        // value stays.
        String mobstatUuid = new DownloadMobstatUuidCommand(account).doCommand();
        if (mobstatUuid != null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a getMobstatUUID call right afterwards already sees the new value.
            getContext().getSharedPreferences(MOBSTAT_PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(account.getUuid() + PREFS_MOBSTAT_UUID, mobstatUuid)
                    .apply();
        }
    }

    private static Context getContext() {
        return ComponentProvider.getApplicationComponent().getApplicationContext();
    }
}
