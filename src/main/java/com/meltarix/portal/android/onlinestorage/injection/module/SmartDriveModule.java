/*
 * Builds the storage layer's database helpers, the PCL provider and the header provider, each from
 * an application Context or from another binding. provideSyncDatabaseAccessor builds its result
 * from whatever TransferDatabaseHelper it is given. The first three methods carry @Singleton,
 * while provideHeaderProvider does not.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import javax.inject.Singleton;

public class SmartDriveModule implements SmartDriveModuleInterface {
    @Override
    @Singleton
    public TransferDatabaseHelper provideTransferDatabaseHelper(Context context) {
        return new TransferDatabaseHelper(context);
    }

    @Override
    @Singleton
    public SyncDatabaseHelper provideSyncDatabaseAccessor(TransferDatabaseHelper transferDatabaseHelper) {
        return new SyncDatabaseHelper(transferDatabaseHelper);
    }

    @Override
    @Singleton
    public PCLProvider providePCLProvider(Context context) {
        // Passes the fixed name OnlineStoragePcl.db to the shared PclDatabaseProvider instance;
        // the PCLProvider wraps whatever database that call returns.
        return new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, "OnlineStoragePcl.db"));
    }

    @Override
    public HeaderProvider provideHeaderProvider(Context context) {
        return new HeaderProvider(context);
    }
}
