/*
 * Fills the seven @Inject fields of MediaUploader from Dagger providers. The constructor or create
 * stores one Provider per field; injectMembers then calls each provider and assigns the result to
 * the matching package-private field, which this class can reach because it shares the package.
 * Each static inject method sets one field directly, without a provider.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerPrefs;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaUploader_MembersInjector implements MembersInjector<MediaUploader> {
  /**
   * Each provider matches one injected field of the same name in MediaUploader.
   */
  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<CancellableExecutor> transferServiceExecutorProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<TrackerPrefs> trackerPrefsProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  /**
   * Providers are only stored here; no value is requested until injectMembers runs.
   */
  public MediaUploader_MembersInjector(Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CancellableExecutor> transferServiceExecutorProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<SystemPermission> systemPermissionProvider, Provider<Tracker> trackerProvider,
      Provider<TrackerPrefs> trackerPrefsProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.transferServiceExecutorProvider = transferServiceExecutorProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.trackerProvider = trackerProvider;
    this.trackerPrefsProvider = trackerPrefsProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  /**
   * Static factory that returns the same injector the constructor builds, typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<MediaUploader> create(
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CancellableExecutor> transferServiceExecutorProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<SystemPermission> systemPermissionProvider, Provider<Tracker> trackerProvider,
      Provider<TrackerPrefs> trackerPrefsProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new MediaUploader_MembersInjector(
        syncDatabaseHelperProvider,
        transferServiceExecutorProvider,
        autoUploadManagerProvider,
        systemPermissionProvider,
        trackerProvider,
        trackerPrefsProvider,
        accountManagerProvider);
  }

  /**
   * Calls get on each provider once per injection; whether instances are shared between injections
   * depends on how each provider is bound.
   */
  @Override
  public void injectMembers(MediaUploader instance) {
    instance.syncDatabaseHelper = syncDatabaseHelperProvider.get();
    instance.transferServiceExecutor = transferServiceExecutorProvider.get();
    instance.autoUploadManager = autoUploadManagerProvider.get();
    instance.systemPermission = systemPermissionProvider.get();
    instance.tracker = trackerProvider.get();
    instance.trackerPrefs = trackerPrefsProvider.get();
    instance.accountManager = accountManagerProvider.get();
  }

  /**
   * Sets a single field on an existing instance, leaving the other fields as they are.
   */
  public static void injectSyncDatabaseHelper(MediaUploader instance,
      SyncDatabaseHelper syncDatabaseHelper) {
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  public static void injectTransferServiceExecutor(MediaUploader instance,
      CancellableExecutor transferServiceExecutor) {
    instance.transferServiceExecutor = transferServiceExecutor;
  }

  public static void injectAutoUploadManager(MediaUploader instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectSystemPermission(MediaUploader instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectTracker(MediaUploader instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectTrackerPrefs(MediaUploader instance,
      TrackerPrefs trackerPrefs) {
    instance.trackerPrefs = trackerPrefs;
  }

  public static void injectAccountManager(MediaUploader instance,
      OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }
}
