/*
 * Dagger MembersInjector that fills the communicatorProvider field of a ModuleNetworkCommunicator
 * from a Provider.
 */
package com.meltarix.portal.network;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ModuleNetworkCommunicator_MembersInjector implements MembersInjector<ModuleNetworkCommunicator> {
  /**
   * The provider is asked again on every injectMembers call, so its binding's scope decides
   * whether instances are shared.
   */
  private final Provider<MailCommunicatorProvider> communicatorProviderProvider;

  public ModuleNetworkCommunicator_MembersInjector(
      Provider<MailCommunicatorProvider> communicatorProviderProvider) {
    this.communicatorProviderProvider = communicatorProviderProvider;
  }

  public static MembersInjector<ModuleNetworkCommunicator> create(
      Provider<MailCommunicatorProvider> communicatorProviderProvider) {
    return new ModuleNetworkCommunicator_MembersInjector(communicatorProviderProvider);
  }

  @Override
  public void injectMembers(ModuleNetworkCommunicator instance) {
    injectCommunicatorProvider(instance, communicatorProviderProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be accessible from this package. The static form
   * lets a component inject without creating an injector.
   */
  public static void injectCommunicatorProvider(ModuleNetworkCommunicator instance, MailCommunicatorProvider communicatorProvider) {
    instance.communicatorProvider = communicatorProvider;
  }
}
