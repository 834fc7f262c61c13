package com.meltarix.portal.ui.login;

import android.content.Context;

import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFormFragment_MembersInjector implements MembersInjector<LoginFormFragment> {
  private final Provider<Context> contextProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  public LoginFormFragment_MembersInjector(Provider<Context> contextProvider, Provider<CommandFactory> commandFactoryProvider, Provider<Tracker> trackerHelperProvider, Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
    this.contextProvider = contextProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.authorizationCodeGrantHandlerProvider = authorizationCodeGrantHandlerProvider;
  }

  public static MembersInjector<LoginFormFragment> create(Provider<Context> contextProvider, Provider<CommandFactory> commandFactoryProvider, Provider<Tracker> trackerHelperProvider, Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
    return new LoginFormFragment_MembersInjector(contextProvider, commandFactoryProvider, trackerHelperProvider, authorizationCodeGrantHandlerProvider);
  }

  @Override
  public void injectMembers(LoginFormFragment instance) {
    injectContext(instance, contextProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
  }

  public static void injectContext(LoginFormFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectCommandFactory(LoginFormFragment instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectTrackerHelper(LoginFormFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectAuthorizationCodeGrantHandler(LoginFormFragment instance, AuthorizationCodeGrantHandler authorizationCodeGrantHandler) {
    instance.authorizationCodeGrantHandler = authorizationCodeGrantHandler;
  }
}
