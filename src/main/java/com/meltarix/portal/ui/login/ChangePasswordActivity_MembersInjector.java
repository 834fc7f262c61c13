/*
 * Fills the two @Inject fields of ChangePasswordActivity. injectMembers calls get on each provider
 * once per injection and passes the result to a static setter that assigns the package-private
 * field. The activity calls this through the application component at the start of onCreate,
 * before it reads changePasswordViewModelFactory.
 */
package com.meltarix.portal.ui.login;

import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
  private final Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  private final Provider<ChangePasswordViewModelFactory> changePasswordViewModelFactoryProvider;

  public ChangePasswordActivity_MembersInjector(Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider, Provider<ChangePasswordViewModelFactory> changePasswordViewModelFactoryProvider) {
    this.authorizationCodeGrantHandlerProvider = authorizationCodeGrantHandlerProvider;
    this.changePasswordViewModelFactoryProvider = changePasswordViewModelFactoryProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider, Provider<ChangePasswordViewModelFactory> changePasswordViewModelFactoryProvider) {
    return new ChangePasswordActivity_MembersInjector(authorizationCodeGrantHandlerProvider, changePasswordViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // The handler is set first, then the view model factory. Each activity instance gets whatever
    // its provider returns at that moment, so a new activity after a rotation is injected afresh.
    injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
    injectChangePasswordViewModelFactory(instance, changePasswordViewModelFactoryProvider.get());
  }

  public static void injectAuthorizationCodeGrantHandler(ChangePasswordActivity instance, AuthorizationCodeGrantHandler authorizationCodeGrantHandler) {
    instance.authorizationCodeGrantHandler = authorizationCodeGrantHandler;
  }

  public static void injectChangePasswordViewModelFactory(ChangePasswordActivity instance, ChangePasswordViewModelFactory changePasswordViewModelFactory) {
    instance.changePasswordViewModelFactory = changePasswordViewModelFactory;
  }
}
