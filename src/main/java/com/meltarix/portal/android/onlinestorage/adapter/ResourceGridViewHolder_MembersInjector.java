/*
 * Fills the three injected fields of a ResourceGridViewHolder from providers. injectMembers asks
 * each provider for one instance per call, in the order tracker, decider, Picasso, and passes it
 * to a static setter; those setters can also be called on their own. create is a plain factory
 * over the constructor.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResourceGridViewHolder_MembersInjector implements MembersInjector<ResourceGridViewHolder> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  private final Provider<Picasso> cachedPicassoProvider;

  public ResourceGridViewHolder_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<Picasso> cachedPicassoProvider) {
    this.trackerProvider = trackerProvider;
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
    this.cachedPicassoProvider = cachedPicassoProvider;
  }

  public static MembersInjector<ResourceGridViewHolder> create(
      Provider<Tracker> trackerProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<Picasso> cachedPicassoProvider) {
    return new ResourceGridViewHolder_MembersInjector(
        trackerProvider, shareExpirityDeciderProvider, cachedPicassoProvider);
  }

  @Override
  public void injectMembers(ResourceGridViewHolder instance) {
    // Providers are queried on each call, so whether holders share an instance depends on how each
    // provider is scoped.
    injectTracker(instance, trackerProvider.get());
    injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
    injectCachedPicasso(instance, cachedPicassoProvider.get());
  }

  /**
   * Direct field access works because the holder's field is package-private and this class shares
   * its package.
   */
  public static void injectTracker(ResourceGridViewHolder instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectShareExpirityDecider(ResourceGridViewHolder instance,
      ShareExpirityDecider shareExpirityDecider) {
    instance.shareExpirityDecider = shareExpirityDecider;
  }

  public static void injectCachedPicasso(ResourceGridViewHolder instance, Picasso cachedPicasso) {
    instance.cachedPicasso = cachedPicasso;
  }
}
