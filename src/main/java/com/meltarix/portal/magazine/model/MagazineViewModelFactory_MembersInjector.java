/*
 * Dagger members injector that fills the package-visible magazineAccessTokenProvider field of a
 * MagazineViewModelFactory. injectMembers takes one value from the provider per call and hands it
 * to the static injectMagazineAccessTokenProvider, which writes the field directly. The field has
 * to stay non-private for that direct assignment to compile.
 */
package com.meltarix.portal.magazine.model;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MagazineViewModelFactory_MembersInjector implements MembersInjector<MagazineViewModelFactory> {
  private final Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider;

  public MagazineViewModelFactory_MembersInjector(
      Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider) {
    this.magazineAccessTokenProvider = magazineAccessTokenProvider;
  }

  public static MembersInjector<MagazineViewModelFactory> create(
      Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider) {
    return new MagazineViewModelFactory_MembersInjector(magazineAccessTokenProvider);
  }

  @Override
  public void injectMembers(MagazineViewModelFactory instance) {
    injectMagazineAccessTokenProvider(instance, magazineAccessTokenProvider.get());
  }

  public static void injectMagazineAccessTokenProvider(MagazineViewModelFactory instance,
      MagazineAccessTokenProvider magazineAccessTokenProvider) {
    instance.magazineAccessTokenProvider = magazineAccessTokenProvider;
  }
}
