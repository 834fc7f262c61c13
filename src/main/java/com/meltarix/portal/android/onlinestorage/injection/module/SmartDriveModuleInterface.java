/*
 * Declares the provider methods that SmartDriveModule implements. Three of them build from a
 * Context, and provideSyncDatabaseAccessor builds from a TransferDatabaseHelper, so that helper
 * must exist before the sync accessor can be created. The interface is package-private.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

interface SmartDriveModuleInterface {
    TransferDatabaseHelper provideTransferDatabaseHelper(Context context);

    SyncDatabaseHelper provideSyncDatabaseAccessor(TransferDatabaseHelper transferDatabaseHelper);

    PCLProvider providePCLProvider(Context context);

    HeaderProvider provideHeaderProvider(Context context);
}
