/*
 * Sets the three injected fields of a MediaPreviewBaseFragment (tracker, account manager and
 * cached Picasso) by assigning them directly, in that order. Every injectMembers call takes a
 * fresh get() from each provider. The static per-field setters let other injectors set the
 * inherited fields one at a time.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MediaPreviewBaseFragment_MembersInjector implements MembersInjector<MediaPreviewBaseFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Picasso> cachedPicassoProvider;

  public MediaPreviewBaseFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Picasso> cachedPicassoProvider) {
    this.trackerProvider = trackerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.cachedPicassoProvider = cachedPicassoProvider;
  }

  public static MembersInjector<MediaPreviewBaseFragment> create(Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Picasso> cachedPicassoProvider) {
    return new MediaPreviewBaseFragment_MembersInjector(trackerProvider, onlineStorageAccountManagerProvider, cachedPicassoProvider);
  }

  @Override
  public void injectMembers(MediaPreviewBaseFragment instance) {
    // Whether each get() returns a new or a shared instance depends on how the provider is bound;
    // this class only assigns what it receives.
    injectTracker(instance, trackerProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectCachedPicasso(instance, cachedPicassoProvider.get());
  }

  public static void injectTracker(MediaPreviewBaseFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectOnlineStorageAccountManager(MediaPreviewBaseFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  /**
   * The fields are protected and this class sits in the same package, which is what lets these
   * setters write them without accessors.
   */
  public static void injectCachedPicasso(MediaPreviewBaseFragment instance, Picasso cachedPicasso) {
    instance.cachedPicasso = cachedPicasso;
  }
}
