/*
 * Fills the presenter's nine injected fields from Dagger providers. injectMembers calls get() on
 * each provider once per call, in field order, and assigns each result straight into the matching
 * package-visible field. The static inject methods each do a single assignment and can also be
 * called on their own.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so the bindings behind the providers decide whether an
 * instance is shared or created anew for each injection.
 */
public final class AutouploadPreferencesPresenter_MembersInjector implements MembersInjector<AutouploadPreferencesPresenter> {
    /**
     * One provider per injected presenter field; each is stored unchanged and not called until
     * injectMembers runs.
     */
    private final Provider<AutoUploadManager> managerProvider;
    private final Provider<SystemPermission> systemPermissionProvider;
    private final Provider<Tracker> trackerProvider;
    private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;
    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<BackupFolderCache> backupFolderCacheProvider;
    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
    private final Provider<TransferQueueHelper> transferQueueHelperProvider;

    /**
     * Only stores the providers without calling them, so building the injector creates no
     * dependencies.
     */
    public AutouploadPreferencesPresenter_MembersInjector(Provider<AutoUploadManager> managerProvider, Provider<SystemPermission> systemPermissionProvider, Provider<Tracker> trackerProvider, Provider<SyncDatabaseHelper> syncDatabaseHelperProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<Context> contextProvider, Provider<BackupFolderCache> backupFolderCacheProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<TransferQueueHelper> transferQueueHelperProvider) {
        this.managerProvider = managerProvider;
        this.systemPermissionProvider = systemPermissionProvider;
        this.trackerProvider = trackerProvider;
        this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
        this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
        this.contextProvider = contextProvider;
        this.backupFolderCacheProvider = backupFolderCacheProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.transferQueueHelperProvider = transferQueueHelperProvider;
    }

    /**
     * Static factory taking the same arguments, in the same order, as the constructor; the
     * distinct Provider type arguments make the compiler reject swapped arguments.
     */
    public static MembersInjector<AutouploadPreferencesPresenter> create(Provider<AutoUploadManager> managerProvider, Provider<SystemPermission> systemPermissionProvider, Provider<Tracker> trackerProvider, Provider<SyncDatabaseHelper> syncDatabaseHelperProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<Context> contextProvider, Provider<BackupFolderCache> backupFolderCacheProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<TransferQueueHelper> transferQueueHelperProvider) {
        return new AutouploadPreferencesPresenter_MembersInjector(managerProvider, systemPermissionProvider, trackerProvider, syncDatabaseHelperProvider, onlineStorageAccountManagerProvider, contextProvider, backupFolderCacheProvider, rxCommandExecutorProvider, transferQueueHelperProvider);
    }

    @Override
    public void injectMembers(AutouploadPreferencesPresenter instance) {
        injectManager(instance, managerProvider.get());
        injectSystemPermission(instance, systemPermissionProvider.get());
        injectTracker(instance, trackerProvider.get());
        injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
        injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
        injectContext(instance, contextProvider.get());
        injectBackupFolderCache(instance, backupFolderCacheProvider.get());
        injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
        injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    }

    /**
     * These methods write the presenter's package-private fields directly, which works only
     * because both classes share a package; making a field private would break them.
     */
    public static void injectManager(AutouploadPreferencesPresenter instance, AutoUploadManager manager) {
        instance.manager = manager;
    }

    public static void injectSystemPermission(AutouploadPreferencesPresenter instance, SystemPermission systemPermission) {
        instance.systemPermission = systemPermission;
    }

    public static void injectTracker(AutouploadPreferencesPresenter instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectSyncDatabaseHelper(AutouploadPreferencesPresenter instance, SyncDatabaseHelper syncDatabaseHelper) {
        instance.syncDatabaseHelper = syncDatabaseHelper;
    }

    public static void injectOnlineStorageAccountManager(AutouploadPreferencesPresenter instance, OnlineStorageAccountManager onlineStorageAccountManager) {
        instance.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    public static void injectContext(AutouploadPreferencesPresenter instance, Context context) {
        instance.context = context;
    }

    public static void injectBackupFolderCache(AutouploadPreferencesPresenter instance, BackupFolderCache backupFolderCache) {
        instance.backupFolderCache = backupFolderCache;
    }

    public static void injectRxCommandExecutor(AutouploadPreferencesPresenter instance, RxCommandExecutor rxCommandExecutor) {
        instance.rxCommandExecutor = rxCommandExecutor;
    }

    public static void injectTransferQueueHelper(AutouploadPreferencesPresenter instance, TransferQueueHelper transferQueueHelper) {
        instance.transferQueueHelper = transferQueueHelper;
    }
}
