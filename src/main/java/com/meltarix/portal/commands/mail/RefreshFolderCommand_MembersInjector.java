/*
 * Sets the three injected fields of a RefreshFolderCommand from javax.inject Providers as a Dagger
 * MembersInjector. The constructor and create only store the providers. injectMembers later
 * fetches a value from each provider and passes it to the matching static setter, which writes the
 * package-private field directly.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RefreshFolderCommand_MembersInjector implements MembersInjector<RefreshFolderCommand> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MessagingControllerFactory> messagingControllerFactoryProvider;

  public RefreshFolderCommand_MembersInjector(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MessagingControllerFactory> messagingControllerFactoryProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.messagingControllerFactoryProvider = messagingControllerFactoryProvider;
  }

  public static MembersInjector<RefreshFolderCommand> create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MessagingControllerFactory> messagingControllerFactoryProvider) {
    return new RefreshFolderCommand_MembersInjector(
        folderProviderClientProvider, preferencesProvider, messagingControllerFactoryProvider);
  }

  @Override
  public void injectMembers(RefreshFolderCommand instance) {
    injectFolderProviderClient(
        instance, folderProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMessagingControllerFactory(
        instance, messagingControllerFactoryProvider.get());
  }

  /**
   * Each static setter writes exactly one field and can be called on its own. This only works
   * because the target field is non-private and in the same package.
   */
  public static void injectFolderProviderClient(
      RefreshFolderCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectPreferences(RefreshFolderCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMessagingControllerFactory(
      RefreshFolderCommand instance, MessagingControllerFactory messagingControllerFactory) {
    instance.messagingControllerFactory = messagingControllerFactory;
  }
}
