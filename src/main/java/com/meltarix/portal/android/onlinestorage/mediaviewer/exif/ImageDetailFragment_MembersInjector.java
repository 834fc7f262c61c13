/*
 * Assigns an ImageDetailFragment its context, account manager and tracker, each fetched from its
 * provider when injection runs. The constructor and create only store the three providers.
 * injectMembers fetches one value from each and writes it through the static setters, which other
 * code can also call to fill a single field.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.exif;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ImageDetailFragment_MembersInjector implements MembersInjector<ImageDetailFragment> {
  private final Provider<Context> contextProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public ImageDetailFragment_MembersInjector(Provider<Context> contextProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ImageDetailFragment> create(Provider<Context> contextProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new ImageDetailFragment_MembersInjector(contextProvider, onlineStorageAccountManagerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(ImageDetailFragment instance) {
    injectContext(instance, contextProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Writes straight into the fragment's field, so that field cannot be private. There is no null
   * check, so a null value is stored as given.
   */
  public static void injectContext(ImageDetailFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectOnlineStorageAccountManager(ImageDetailFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectTracker(ImageDetailFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
