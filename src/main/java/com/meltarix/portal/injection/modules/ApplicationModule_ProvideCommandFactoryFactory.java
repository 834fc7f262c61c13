/*
 * Supplies the CommandFactory to the injection graph, forwarding each get() to
 * ApplicationModule.provideCommandFactory.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.commands.mail.CommandFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCommandFactoryFactory implements Factory<CommandFactory> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCommandFactoryFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CommandFactory get() {
    return proxyProvideCommandFactory(module);
  }

  public static ApplicationModule_ProvideCommandFactoryFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideCommandFactoryFactory(module);
  }

  /**
   * Shared by get() and by callers holding a module directly, so both paths get the same null
   * check, which throws a NullPointerException with the message.
   */
  public static CommandFactory proxyProvideCommandFactory(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideCommandFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
