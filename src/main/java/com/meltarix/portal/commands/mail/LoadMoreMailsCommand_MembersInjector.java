/*
 * Assigns a CommandFactory taken from its provider to LoadMoreMailsCommand's commandFactory field
 * on every injectMembers call.
 */
package com.meltarix.portal.commands.mail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadMoreMailsCommand_MembersInjector implements MembersInjector<LoadMoreMailsCommand> {
  private final Provider<CommandFactory> commandFactoryProvider;

  public LoadMoreMailsCommand_MembersInjector(Provider<CommandFactory> commandFactoryProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
  }

  public static MembersInjector<LoadMoreMailsCommand> create(
      Provider<CommandFactory> commandFactoryProvider) {
    return new LoadMoreMailsCommand_MembersInjector(commandFactoryProvider);
  }

  @Override
  public void injectMembers(LoadMoreMailsCommand instance) {
    injectCommandFactory(instance, commandFactoryProvider.get());
  }

  public static void injectCommandFactory(LoadMoreMailsCommand instance,
      CommandFactory commandFactory) {
    // Direct assignment requires the field to stay non-private and the two classes to stay in the
    // same package.
    instance.commandFactory = commandFactory;
  }
}
