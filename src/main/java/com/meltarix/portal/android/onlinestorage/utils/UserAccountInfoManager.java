/*
 * Reads per-account facts through the content resolver: the system version and osServiceId from
 * the account row, and quota definitions from the quota table. The version and service id are
 * fetched lazily and cached in fields. A quota lookup can also start a background refresh from the
 * server when the local table has no matching row.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;

public class UserAccountInfoManager {

    private final Context context;
    private final OnlineStorageAccount onlineStorageAccount;
    private final RxCommandExecutor rxCommandExecutor = new RxCommandExecutor();

    /**
     * The values -1 and null mean not loaded yet. The DB lookups return these same values when the
     * row or value is absent, so a missing value is queried again on each call rather than cached.
     */
    private int systemVersion = -1;
    private String osServiceId;


    public UserAccountInfoManager(Context context, OnlineStorageAccount onlineStorageAccount) {
        this.context = context;
        this.onlineStorageAccount = onlineStorageAccount;
    }

    public int getVersion() {
        if (systemVersion == -1) {
            systemVersion = getVersionFromDb();
        }

        return systemVersion;
    }

    public String getOsServiceId() {
        if (osServiceId == null) {
            osServiceId = getOsServiceIdFromDb();
        }

        return osServiceId;
    }

    private String getOsServiceIdFromDb() {
        String serviceId = null;

        try (Cursor cursor = context.getContentResolver().query(
                Contract.getBaseAccountUri(onlineStorageAccount.getAccountId()),
                new String[]{"osServiceId"},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                serviceId = cursor.getString(cursor.getColumnIndex("osServiceId"));
            }
        }

        return serviceId;
    }

    private int getVersionFromDb() {
        int systemVersion = -1;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Contract.getBaseAccountUri(onlineStorageAccount.getAccountId()),
                    new String[]{"systemVersion"},
                    null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                systemVersion = cursor.getInt(cursor.getColumnIndex("systemVersion"));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return systemVersion;
    }

    /**
     * Returns the first row matching the quota type's name, or null. When no row exists and
     * requestUpdateIfNotExists is set, it has the executor download user info and system folders
     * but still returns null now, so callers must look again once the refresh has filled the
     * table.
     */
    public QuotaDefinition getQuotaDefinition(Contract.QUOTA_TYPES quotaType, boolean requestUpdateIfNotExists) {
        QuotaDefinition definition = null;
        Cursor cursor = null;
        try {
            final String selection = "quota = ? ";
            final String[] selectionArgs = {quotaType.getName()};
            cursor = context.getContentResolver().query(Contract.getBaseQuotaUri(onlineStorageAccount.getAccountId()),
                    null, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                definition = new QuotaDefinition(cursor);
            } else if (requestUpdateIfNotExists) {
                refreshUserInfoFromServer();
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return definition;
    }

    private void refreshUserInfoFromServer() {
        rxCommandExecutor.execute(() -> {
            onlineStorageAccount.getRestFsClient()
                    .getSmartDriveCommunicator()
                    .downloadUserInfosAndSystemFolders();
        });
    }

    /**
     * True for any stored version above 1; a version of -1 (not found), 0 or 1 gives false.
     */
    public boolean isLuca() {
        return this.getVersion() > 1;
    }
}
