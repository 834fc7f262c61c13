/*
 * Dagger members injector for SetFlagRestCommand that writes a MailCommunicatorProvider and a
 * MailProviderClient into a command's package-private fields, fetching each from its Provider on
 * every injectMembers call.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SetFlagRestCommand_MembersInjector implements MembersInjector<SetFlagRestCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  /**
   * Only stores the providers; create does the same through a static call.
   */
  public SetFlagRestCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<SetFlagRestCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    return new SetFlagRestCommand_MembersInjector(mailCommunicatorProviderProvider, mailProviderClientProvider);
  }

  @Override
  public void injectMembers(SetFlagRestCommand instance) {
    // The order follows the command's field order, and neither value is checked for null before it
    // is stored.
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  /**
   * A single assignment, usable on its own to set just this field.
   */
  public static void injectMailCommunicatorProvider(SetFlagRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectMailProviderClient(SetFlagRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
