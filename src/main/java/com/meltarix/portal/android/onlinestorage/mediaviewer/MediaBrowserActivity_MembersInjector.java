/*
 * Fills the two injected fields of a MediaBrowserActivity. The account manager lives in the
 * AccountStateAwareActivity superclass, so it is set through that class's injector helper. The
 * tracker is set directly. Each injectMembers call takes a fresh value from each provider, the
 * account manager first.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MediaBrowserActivity_MembersInjector implements MembersInjector<MediaBrowserActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public MediaBrowserActivity_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<MediaBrowserActivity> create(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new MediaBrowserActivity_MembersInjector(accountManagerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(MediaBrowserActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Static so that other code can set just this one field. It writes the activity's tracker field
   * directly, so that field must stay visible to this package.
   */
  public static void injectTracker(MediaBrowserActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
