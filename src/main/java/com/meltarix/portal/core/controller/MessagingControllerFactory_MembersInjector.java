/*
 * Sets the factory's Lazy REST controller field when the factory injects itself. DoubleCheck.lazy
 * wraps the provider: the first get() on the Lazy asks the provider, and later calls return that
 * same object. The first call is guarded so that concurrent threads do not ask the provider twice.
 */
package com.meltarix.portal.core.controller;

import com.meltarix.portal.core.controller.rest.RestMessagingController;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class MessagingControllerFactory_MembersInjector implements MembersInjector<MessagingControllerFactory> {
  private final Provider<RestMessagingController> restMessagingControllerProvider;

  public MessagingControllerFactory_MembersInjector(
      Provider<RestMessagingController> restMessagingControllerProvider) {
    this.restMessagingControllerProvider = restMessagingControllerProvider;
  }

  public static MembersInjector<MessagingControllerFactory> create(
      Provider<RestMessagingController> restMessagingControllerProvider) {
    return new MessagingControllerFactory_MembersInjector(restMessagingControllerProvider);
  }

  @Override
  public void injectMembers(MessagingControllerFactory instance) {
    // A new Lazy is made for every injected factory, so the first-call caching holds per factory,
    // not across factories.
    injectRestMessagingController(instance, DoubleCheck.lazy(restMessagingControllerProvider));
  }

  public static void injectRestMessagingController(MessagingControllerFactory instance, Lazy<RestMessagingController> restMessagingController) {
    instance.restMessagingController = restMessagingController;
  }
}
