/*
 * Dagger Factory that builds a new ShareLabelsProvider on each get, from a Context and a
 * ShareExpirityDecider taken from providers at that moment. create only stores the providers, and
 * newShareLabelsProvider does the construction that get calls.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareLabelsProvider_Factory implements Factory<ShareLabelsProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<ShareExpirityDecider> shareExpirityProvider;

  public ShareLabelsProvider_Factory(Provider<Context> contextProvider,
      Provider<ShareExpirityDecider> shareExpirityProvider) {
    this.contextProvider = contextProvider;
    this.shareExpirityProvider = shareExpirityProvider;
  }

  @Override
  public ShareLabelsProvider get() {
    // A decider is requested on every get; if the provider is ShareExpirityDecider_Factory itself,
    // each label provider gets its own new decider.
    return newShareLabelsProvider(contextProvider.get(), shareExpirityProvider.get());
  }

  public static ShareLabelsProvider_Factory create(Provider<Context> contextProvider,
      Provider<ShareExpirityDecider> shareExpirityProvider) {
    return new ShareLabelsProvider_Factory(contextProvider, shareExpirityProvider);
  }

  public static ShareLabelsProvider newShareLabelsProvider(Context context,
      ShareExpirityDecider shareExpirity) {
    return new ShareLabelsProvider(context, shareExpirity);
  }
}
