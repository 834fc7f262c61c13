/*
 * Injects a DoubleClickInterstitialManager by assigning its package-visible context field from a
 * Provider. injectMembers asks the provider once per call, and the static injectContext assigns a
 * Context already in hand.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoubleClickInterstitialManager_MembersInjector
		implements MembersInjector<DoubleClickInterstitialManager> {
  private final Provider<Context> contextProvider;

  public DoubleClickInterstitialManager_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<DoubleClickInterstitialManager> create(
      Provider<Context> contextProvider) {
    return new DoubleClickInterstitialManager_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(DoubleClickInterstitialManager instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(DoubleClickInterstitialManager instance, Context context) {
    // This direct field write needs the field to stay non-private.
    instance.context = context;
  }
}
