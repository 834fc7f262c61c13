/*
 * Sets the targeting provider field of an AditionNetwork after the network is constructed.
 * injectMembers asks the provider for a value on each call and writes it through the static
 * injectAditionTargetingProvider.
 */
package com.meltarix.portal.ads.network.adition;

import com.meltarix.portal.ads.AditionTargetingProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing AditionNetwork from providers.
 */
public final class AditionNetwork_MembersInjector implements MembersInjector<AditionNetwork> {
  private final Provider<AditionTargetingProvider> aditionTargetingProviderProvider;

  public AditionNetwork_MembersInjector(Provider<AditionTargetingProvider> aditionTargetingProviderProvider) {
    this.aditionTargetingProviderProvider = aditionTargetingProviderProvider;
  }

  public static MembersInjector<AditionNetwork> create(Provider<AditionTargetingProvider> aditionTargetingProviderProvider) {
    return new AditionNetwork_MembersInjector(aditionTargetingProviderProvider);
  }

  @Override
  public void injectMembers(AditionNetwork instance) {
    injectAditionTargetingProvider(instance, aditionTargetingProviderProvider.get());
  }

  /**
   * Assigns the package-visible field directly, overwriting any earlier value and accepting null;
   * the static form lets other generated code set the field without this injector.
   */
  public static void injectAditionTargetingProvider(AditionNetwork instance, AditionTargetingProvider aditionTargetingProvider) {
    instance.aditionTargetingProvider = aditionTargetingProvider;
  }
}
