/*
 * Sets the two @Inject fields of RegisterPushCommand, folderProviderClient and
 * mailCommunicatorProvider, from Dagger providers, either through injectMembers or through the
 * static setters.
 */
package com.meltarix.portal.commands.mail.rest.push;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterPushCommand_MembersInjector implements MembersInjector<RegisterPushCommand> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public RegisterPushCommand_MembersInjector(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<RegisterPushCommand> create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new RegisterPushCommand_MembersInjector(folderProviderClientProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(RegisterPushCommand instance) {
    // Each provider is asked for a value once per injected instance; whether that value is shared
    // or new depends on the provider's binding.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  /**
   * The static setters write the package-private fields directly, which is why those fields in
   * RegisterPushCommand cannot be private.
   */
  public static void injectFolderProviderClient(RegisterPushCommand instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailCommunicatorProvider(RegisterPushCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
