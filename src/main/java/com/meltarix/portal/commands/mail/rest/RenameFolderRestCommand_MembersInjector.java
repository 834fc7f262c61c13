/*
 * Fills the four injected fields of a RenameFolderRestCommand: the folder client, Context, the
 * communicator provider and Preferences. Build it through the constructor or create with one
 * Provider per field. injectMembers asks every provider for a value on each call and passes it to
 * the static inject method for that field, which assigns it directly. The static methods also work
 * on their own for a single field when its value is already known.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RenameFolderRestCommand_MembersInjector implements MembersInjector<RenameFolderRestCommand> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The providers are only kept here; no value is taken from them until injectMembers.
   */
  public RenameFolderRestCommand_MembersInjector(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<Preferences> preferencesProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.contextProvider = contextProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RenameFolderRestCommand> create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<Preferences> preferencesProvider) {
    return new RenameFolderRestCommand_MembersInjector(folderProviderClientProvider, contextProvider, mailCommunicatorProviderProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(RenameFolderRestCommand instance) {
    // The fields are written in declaration order on each call; doCommand reads the folder client,
    // communicator provider and Preferences, so all of them must be set before it runs.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectFolderProviderClient(RenameFolderRestCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  /**
   * A plain field write with no checks, so a null Context from the provider is stored as given.
   */
  public static void injectContext(RenameFolderRestCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectMailCommunicatorProvider(RenameFolderRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(RenameFolderRestCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
