/*
 * Dagger factory that builds MailComposeModulePlugin from five providers. get() asks each provider
 * for a value on every call, except the MailDao provider, which it wraps in DoubleCheck.lazy. That
 * way the DAO is fetched only when the plugin first asks for it, and then that plugin keeps
 * reusing it. create builds the factory itself, and newMailComposeModulePlugin builds the plugin
 * directly from values that are already resolved.
 */
package com.meltarix.portal.core;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.event.stream.AppMessageDispatcher;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailComposeModulePlugin_Factory implements Factory<MailComposeModulePlugin> {
  private final Provider<MessagingControllerFactory> messagingControllerFactoryProvider;

  private final Provider<MailDao> mailDaoProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  public MailComposeModulePlugin_Factory(
      Provider<MessagingControllerFactory> messagingControllerFactoryProvider,
      Provider<MailDao> mailDaoProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider) {
    this.messagingControllerFactoryProvider = messagingControllerFactoryProvider;
    this.mailDaoProvider = mailDaoProvider;
    this.preferencesProvider = preferencesProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
  }

  @Override
  public MailComposeModulePlugin get() {
    // Arguments follow the plugin constructor's order, so changing that constructor means changing
    // this call and newMailComposeModulePlugin together.
    return new MailComposeModulePlugin(
        messagingControllerFactoryProvider.get(),
        DoubleCheck.lazy(mailDaoProvider),
        preferencesProvider.get(),
        commandFactoryProvider.get(),
        messageDispatcherProvider.get());
  }

  public static MailComposeModulePlugin_Factory create(
      Provider<MessagingControllerFactory> messagingControllerFactoryProvider,
      Provider<MailDao> mailDaoProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider) {
    return new MailComposeModulePlugin_Factory(messagingControllerFactoryProvider, mailDaoProvider, preferencesProvider, commandFactoryProvider, messageDispatcherProvider);
  }

  public static MailComposeModulePlugin newMailComposeModulePlugin(
      MessagingControllerFactory messagingControllerFactory, Lazy<MailDao> mailDao,
      Preferences preferences, CommandFactory commandFactory,
      AppMessageDispatcher messageDispatcher) {
    // Takes a Lazy rather than a provider, so the caller decides how the DAO lookup is deferred.
    return new MailComposeModulePlugin(messagingControllerFactory, mailDao, preferences, commandFactory, messageDispatcher);
  }
}
