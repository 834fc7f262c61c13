/*
 * Created once through create, the injector holds three Providers. On each injectMembers it asks
 * every Provider for a value and writes it into the matching PollController field. injectMembers
 * calls the static setters in turn, and each one can also be called alone to set a single field.
 */
package com.meltarix.portal.poll;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing PollController from providers.
 */
public final class PollController_MembersInjector implements MembersInjector<PollController> {
  /**
   * Holding Providers instead of values delays each lookup until injectMembers, so building the
   * injector resolves nothing.
   */
  private final Provider<MessagingControllerFactory> messagingControllerFactoryProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  public PollController_MembersInjector(Provider<MessagingControllerFactory> messagingControllerFactoryProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<Preferences> preferencesProvider) {
    this.messagingControllerFactoryProvider = messagingControllerFactoryProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PollController> create(Provider<MessagingControllerFactory> messagingControllerFactoryProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<Preferences> preferencesProvider) {
    return new PollController_MembersInjector(messagingControllerFactoryProvider, folderProviderClientProvider, preferencesProvider);
  }

  /**
   * The order is factory, then folder client, then preferences. If a get throws, the fields before
   * it stay set and the later ones stay unset.
   */
  @Override
  public void injectMembers(PollController instance) {
    injectMessagingControllerFactory(instance, messagingControllerFactoryProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The fields are written directly, so PollController must keep them non-private and reachable
   * from this package.
   */
  public static void injectMessagingControllerFactory(PollController instance, MessagingControllerFactory messagingControllerFactory) {
    instance.messagingControllerFactory = messagingControllerFactory;
  }

  public static void injectFolderProviderClient(PollController instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectPreferences(PollController instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
