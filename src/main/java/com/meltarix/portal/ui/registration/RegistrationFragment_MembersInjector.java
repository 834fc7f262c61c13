/*
 * Dagger members injector that sets RegistrationFragment's headerProvider field, taking a fresh
 * value from the provider on each injectMembers call. injectHeaderProvider accepts an Object and
 * casts it, so a value of another type throws ClassCastException.
 */
package com.meltarix.portal.ui.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  private final Provider<RegistrationHeaderProvider> headerProvider;

  public RegistrationFragment_MembersInjector(Provider<RegistrationHeaderProvider> headerProvider) {
    this.headerProvider = headerProvider;
  }

  public static MembersInjector<RegistrationFragment> create(
      Provider<RegistrationHeaderProvider> headerProvider) {
    return new RegistrationFragment_MembersInjector(headerProvider);
  }

  @Override
  public void injectMembers(RegistrationFragment instance) {
    injectHeaderProvider(instance, headerProvider.get());
  }

  public static void injectHeaderProvider(RegistrationFragment instance, Object headerProvider) {
    // Writes the package-private field directly, which works only because this class shares the
    // fragment's package.
    instance.headerProvider = (RegistrationHeaderProvider) headerProvider;
  }
}
