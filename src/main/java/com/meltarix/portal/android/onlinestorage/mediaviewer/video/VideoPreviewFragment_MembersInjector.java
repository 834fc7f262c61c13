/*
 * Fills a VideoPreviewFragment's injected fields. It first sets the three fields of
 * MediaPreviewBaseFragment through that class's static setters, then the two declared in
 * VideoPreviewFragment. The constructor and create only store the four providers, and each
 * injectMembers call fetches new values. The account manager provider is asked twice, once for the
 * base field and once for the subclass field, so both hold the same object only if the provider
 * returns the same one each time.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.video;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediaviewer.MediaPreviewBaseFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.DownloadUrlUpdater;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VideoPreviewFragment_MembersInjector implements MembersInjector<VideoPreviewFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Picasso> cachedPicassoProvider;

  private final Provider<DownloadUrlUpdater> downloadUrlUpdaterProvider;

  public VideoPreviewFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Picasso> cachedPicassoProvider, Provider<DownloadUrlUpdater> downloadUrlUpdaterProvider) {
    this.trackerProvider = trackerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.cachedPicassoProvider = cachedPicassoProvider;
    this.downloadUrlUpdaterProvider = downloadUrlUpdaterProvider;
  }

  public static MembersInjector<VideoPreviewFragment> create(Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Picasso> cachedPicassoProvider, Provider<DownloadUrlUpdater> downloadUrlUpdaterProvider) {
    return new VideoPreviewFragment_MembersInjector(trackerProvider, onlineStorageAccountManagerProvider,
        cachedPicassoProvider, downloadUrlUpdaterProvider);
  }

  @Override
  public void injectMembers(VideoPreviewFragment instance) {
    // The base fields are set first, and nothing here reads any of them.
    MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
    MediaPreviewBaseFragment_MembersInjector.injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    MediaPreviewBaseFragment_MembersInjector.injectCachedPicasso(instance, cachedPicassoProvider.get());
    injectDownloadUrlUpdater(instance, downloadUrlUpdaterProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  public static void injectDownloadUrlUpdater(VideoPreviewFragment instance, DownloadUrlUpdater downloadUrlUpdater) {
    instance.downloadUrlUpdater = downloadUrlUpdater;
  }

  /**
   * Writes the field declared in VideoPreviewFragment, which hides any base-class field with the
   * same name.
   */
  public static void injectOnlineStorageAccountManager(VideoPreviewFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}
