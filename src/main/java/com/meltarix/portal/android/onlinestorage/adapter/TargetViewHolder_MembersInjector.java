/*
 * Fills TargetViewHolder's package-private Picasso field from a Dagger provider. injectMembers
 * asks the provider for one value per call and assigns it, and the static helper can set the field
 * directly.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TargetViewHolder_MembersInjector implements MembersInjector<TargetViewHolder> {
  private final Provider<Picasso> cachedPicassoProvider;

  public TargetViewHolder_MembersInjector(Provider<Picasso> cachedPicassoProvider) {
    this.cachedPicassoProvider = cachedPicassoProvider;
  }

  public static MembersInjector<TargetViewHolder> create(Provider<Picasso> cachedPicassoProvider) {
    return new TargetViewHolder_MembersInjector(cachedPicassoProvider);
  }

  @Override
  public void injectMembers(TargetViewHolder instance) {
    injectCachedPicasso(instance, cachedPicassoProvider.get());
  }

  public static void injectCachedPicasso(TargetViewHolder instance, Picasso cachedPicasso) {
    instance.cachedPicasso = cachedPicasso;
  }
}
