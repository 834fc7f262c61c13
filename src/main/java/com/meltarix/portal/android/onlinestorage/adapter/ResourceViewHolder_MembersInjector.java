/*
 * Fills the two injected fields of ResourceViewHolder, the Picasso instance and the share-expiry
 * decider, from Dagger providers. injectMembers asks each provider for a value and assigns it. The
 * static helpers also let callers set one field directly.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResourceViewHolder_MembersInjector implements MembersInjector<ResourceViewHolder> {
  private final Provider<Picasso> cachedPicassoProvider;

  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  /**
   * The providers are stored and only queried when injectMembers runs, so each injection gets
   * whatever value the provider returns at that moment.
   */
  public ResourceViewHolder_MembersInjector(
      Provider<Picasso> cachedPicassoProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider) {
    this.cachedPicassoProvider = cachedPicassoProvider;
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
  }

  public static MembersInjector<ResourceViewHolder> create(
      Provider<Picasso> cachedPicassoProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider) {
    return new ResourceViewHolder_MembersInjector(cachedPicassoProvider, shareExpirityDeciderProvider);
  }

  @Override
  public void injectMembers(ResourceViewHolder instance) {
    injectCachedPicasso(instance, cachedPicassoProvider.get());
    injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
  }

  /**
   * Writes the package-private field directly, which is why this class must live in the same
   * package as ResourceViewHolder.
   */
  public static void injectCachedPicasso(ResourceViewHolder instance, Picasso cachedPicasso) {
    instance.cachedPicasso = cachedPicasso;
  }

  public static void injectShareExpirityDecider(ResourceViewHolder instance,
      ShareExpirityDecider shareExpirityDecider) {
    instance.shareExpirityDecider = shareExpirityDecider;
  }
}
