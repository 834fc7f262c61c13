/*
 * Dagger members injector that fills AdvertisementHelper's adNetworkFactory field after the object
 * has been constructed.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.ads.AdNetworkFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvertisementHelper_MembersInjector implements MembersInjector<AdvertisementHelper> {
  private final Provider<AdNetworkFactory> adNetworkFactoryProvider;

  public AdvertisementHelper_MembersInjector(Provider<AdNetworkFactory> adNetworkFactoryProvider) {
    this.adNetworkFactoryProvider = adNetworkFactoryProvider;
  }

  public static MembersInjector<AdvertisementHelper> create(Provider<AdNetworkFactory> adNetworkFactoryProvider) {
    return new AdvertisementHelper_MembersInjector(adNetworkFactoryProvider);
  }

  @Override
  public void injectMembers(AdvertisementHelper instance) {
    // Reads the provider on each injection, so each helper gets whatever instance the provider
    // returns at that time.
    injectAdNetworkFactory(instance, adNetworkFactoryProvider.get());
  }

  public static void injectAdNetworkFactory(AdvertisementHelper instance, AdNetworkFactory adNetworkFactory) {
    // A direct field write works here because the field is package-visible and this class is in
    // the same package.
    instance.adNetworkFactory = adNetworkFactory;
  }
}
