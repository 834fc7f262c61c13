/*
 * Fills SearchActivity's injected account manager and tracker fields. injectMembers asks each
 * stored provider for a value and hands it to a static setter. The setter writes the
 * package-private field directly, which keeps this class tied to SearchActivity's package.
 */
package com.meltarix.portal.android.onlinestorage.search.search;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Only stores the providers; no dependency is resolved until injectMembers runs.
   */
  public SearchActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new SearchActivity_MembersInjector(onlineStorageAccountManagerProvider, trackerProvider);
  }

  /**
   * Sets the account manager before the tracker, querying each provider once per call; if the
   * tracker provider throws, the account manager stays assigned.
   */
  @Override
  public void injectMembers(SearchActivity instance) {
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Lets one field be set without an injector object; it overwrites the field unconditionally.
   */
  public static void injectOnlineStorageAccountManager(
      SearchActivity instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectTracker(SearchActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
