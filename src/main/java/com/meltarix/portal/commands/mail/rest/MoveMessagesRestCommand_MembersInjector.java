/*
 * Fills the three injected fields of a MoveMessagesRestCommand: the folder client, the mail client
 * and the communicator provider. Instances are built through the constructor or create from one
 * Provider per field. injectMembers pulls a fresh value from each provider and writes it through
 * the matching static inject method. Those static methods assign the package-visible field
 * directly and can be used alone when a value is already at hand.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MoveMessagesRestCommand_MembersInjector implements MembersInjector<MoveMessagesRestCommand> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  /**
   * The providers are only stored here; none is asked for a value until injectMembers runs.
   */
  public MoveMessagesRestCommand_MembersInjector(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  public static MembersInjector<MoveMessagesRestCommand> create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new MoveMessagesRestCommand_MembersInjector(folderProviderClientProvider, mailProviderClientProvider, mailCommunicatorProviderProvider);
  }

  @Override
  public void injectMembers(MoveMessagesRestCommand instance) {
    // All three fields are set on every call, in declaration order. The command needs each of them
    // in doCommand, so a null provider value would only fail later, when it is used.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  /**
   * Writes the field directly, which works because the field is package-visible in the same
   * package.
   */
  public static void injectFolderProviderClient(MoveMessagesRestCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailProviderClient(MoveMessagesRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectMailCommunicatorProvider(MoveMessagesRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
