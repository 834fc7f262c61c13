/*
 * Fills the presenter's three injected fields (database helper, auto-upload manager and command
 * executor) from providers. The presenter's constructor asks the application component to inject
 * it.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupFolderListPresenter_MembersInjector
    implements MembersInjector<BackupFolderListPresenter> {
  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  public BackupFolderListPresenter_MembersInjector(
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  /**
   * Static factory that only forwards the providers to the constructor.
   */
  public static MembersInjector<BackupFolderListPresenter> create(
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new BackupFolderListPresenter_MembersInjector(
        syncDatabaseHelperProvider, autoUploadManagerProvider, rxCommandExecutorProvider);
  }

  @Override
  public void injectMembers(BackupFolderListPresenter instance) {
    // Each provider is asked once per call, and each result is written straight into the matching
    // field.
    injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
  }

  public static void injectSyncDatabaseHelper(
      BackupFolderListPresenter instance, SyncDatabaseHelper syncDatabaseHelper) {
    // Direct writes rely on these fields being package-private in the same package.
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  public static void injectAutoUploadManager(
      BackupFolderListPresenter instance, AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectRxCommandExecutor(
      BackupFolderListPresenter instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }
}
