/*
 * Supplies the MessagingControllerFactory object by calling the module's
 * provideMessagingControllerFactory, which takes no arguments. Only the module is held, and each
 * get repeats the module call.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.core.controller.MessagingControllerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMessagingControllerFactoryFactory implements Factory<MessagingControllerFactory> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMessagingControllerFactoryFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MessagingControllerFactory get() {
    return proxyProvideMessagingControllerFactory(module);
  }

  public static ApplicationModule_ProvideMessagingControllerFactoryFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMessagingControllerFactoryFactory(module);
  }

  public static MessagingControllerFactory proxyProvideMessagingControllerFactory(ApplicationModule instance) {
    // A null from the module is turned into a NullPointerException with the message below, not
    // handed on to whoever injects it.
    return Preconditions.checkNotNull(instance.provideMessagingControllerFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
