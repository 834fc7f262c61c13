/*
 * Injects the legacy login controller into ChangeLegacyTokenPasswordCommand through Dagger's
 * MembersInjector. It takes one value from the provider on each injectMembers call.
 */
package com.meltarix.portal.commands.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeLegacyTokenPasswordCommand_MembersInjector implements MembersInjector<ChangeLegacyTokenPasswordCommand> {
  private final Provider<LegacyLoginController> loginControllerProvider;

  public ChangeLegacyTokenPasswordCommand_MembersInjector(
      Provider<LegacyLoginController> loginControllerProvider) {
    this.loginControllerProvider = loginControllerProvider;
  }

  public static MembersInjector<ChangeLegacyTokenPasswordCommand> create(
      Provider<LegacyLoginController> loginControllerProvider) {
    return new ChangeLegacyTokenPasswordCommand_MembersInjector(loginControllerProvider);
  }

  @Override
  public void injectMembers(ChangeLegacyTokenPasswordCommand instance) {
    injectLoginController(instance, loginControllerProvider.get());
  }

  public static void injectLoginController(ChangeLegacyTokenPasswordCommand instance,
      Object loginController) {
    // The parameter is typed Object and is cast when assigned, so passing anything other than a
    // LegacyLoginController throws ClassCastException.
    instance.loginController = (LegacyLoginController) loginController;
  }
}
