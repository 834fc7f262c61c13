package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * Holds the communicators for other modules and decides wether a new one has to be created or not.
 */
public class SmartDriveProvider {

    /**
     * Static, so all provider instances share one communicator per credentials; this needs
     * SmartDriveCredentials to define equals and hashCode.
     */
    private static final Map<SmartDriveCredentials, SmartDriveCommunicator> cache = new ConcurrentHashMap<>();

    /**
     * Provides a Smartdrive communicator.<br/>
     * Creates a smartdrive communicator when there is not yet a communicator for that user available.
     * @param context Context
     * @param smartDriveCredentials Credentials to get a matching communicator
     * @return the communicator for Smartdrive matching the account.
     */
    public synchronized SmartDriveCommunicator getSmartDriveCommunicator(Context context, SmartDriveCredentials smartDriveCredentials) {

        // The check and the put run under the instance lock, so one provider never creates two
        // communicators for the same credentials; separate instances use separate locks.
        if(cache.get(smartDriveCredentials)==null){
            cache.put(smartDriveCredentials, new SmartDriveCommunicator(context,
                    new AccountId(smartDriveCredentials.getAccountUuid()),
                    smartDriveCredentials.getAccount(),
                    smartDriveCredentials.getContextEndpoint(),
                    null));
        }

        return cache.get(smartDriveCredentials);
    }

    /**
     * Checks if the user information were requested.
     * @param context For getting the ContentResolver
     * @return true when the account query returns at least one entry, otherwise false
     */
    private boolean isUserInfoDownloaded(Context context, SmartDriveCredentials credentials) {

        // Requires a cached communicator for these credentials, otherwise this throws
        // NullPointerException; initSmartDrive makes sure one exists first.
        AccountId accountId = cache.get(credentials).getAccountId();

        // A null cursor is treated as no user info, so the download is triggered.
        try(Cursor c = context.getContentResolver().query(Contract.getBaseAccountUri(accountId), null,null, null,null)) {
            if(c==null) {
                Timber.w("cursor is null");
                return false;
            }
            return c.getCount() > 0;
        }
    }

    /**
     * Checks if the user info were downloaded. When not it downloads the user infos and system folders.
     * @param context Needed to get the ContentProvider
     */
    public void initSmartDrive(Context context, SmartDriveCredentials credentials) {

        // Makes sure a communicator is cached before isUserInfoDownloaded reads from the cache.
        if(cache.get(credentials)==null) {
            getSmartDriveCommunicator(context, credentials);
        }

        SmartDriveCommunicator communicator = cache.get(credentials);

        // only if the user info were not yet requested
        if (!isUserInfoDownloaded(context, credentials)) {
            // TODO asynchronous version of this operation
            communicator.downloadUserInfosAndSystemFolders();
        }
    }
}
