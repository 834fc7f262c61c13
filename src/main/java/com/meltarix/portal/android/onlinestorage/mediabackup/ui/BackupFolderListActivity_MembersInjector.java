/*
 * Fills the activity's injected fields from three providers. The account manager is set through
 * the base class's injector, while presenterProvider and tracker are assigned directly to the
 * activity's package-visible fields. Each injectMembers call asks every provider for a value once.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupFolderListActivity_MembersInjector
    implements MembersInjector<BackupFolderListActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<PresenterProvider> presenterProvider;

  private final Provider<Tracker> trackerProvider;

  public BackupFolderListActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<PresenterProvider> presenterProvider,
      Provider<Tracker> trackerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.presenterProvider = presenterProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Static factory that only forwards the three providers to the constructor.
   */
  public static MembersInjector<BackupFolderListActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<PresenterProvider> presenterProvider,
      Provider<Tracker> trackerProvider) {
    return new BackupFolderListActivity_MembersInjector(
        accountManagerProvider, presenterProvider, trackerProvider);
  }

  @Override
  public void injectMembers(BackupFolderListActivity instance) {
    // The base class field is filled first, then the two fields declared on the activity itself.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(
        instance, accountManagerProvider.get());
    injectPresenterProvider(instance, presenterProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectPresenterProvider(
      BackupFolderListActivity instance, PresenterProvider presenterProvider) {
    // A direct write is possible because the field is package-private and this class shares its
    // package; making the field private would break this.
    instance.presenterProvider = presenterProvider;
  }

  public static void injectTracker(BackupFolderListActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
