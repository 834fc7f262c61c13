/*
 * Fills the two injected fields of DeleteMessagesCommand from providers given at construction.
 * injectMembers calls each provider's get once per call and writes the results straight into the
 * command's package-private fields. The static inject methods let a single field be set on its
 * own, for example with a test double.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeleteMessagesCommand_MembersInjector implements MembersInjector<DeleteMessagesCommand> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  // Keeps only the providers. No dependency is fetched until injectMembers is called.
  public DeleteMessagesCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  // Static factory equivalent to the constructor, with the same provider order.
  public static MembersInjector<DeleteMessagesCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new DeleteMessagesCommand_MembersInjector(mailProviderClientProvider, mailCommunicatorProvider);
  }

  // Each call asks both providers again, so whether two commands share a dependency depends on the
  // providers' scoping.
  @Override
  public void injectMembers(DeleteMessagesCommand instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  // Plain field assignment. It works because the target field is package-private in the same
  // package.
  public static void injectMailProviderClient(DeleteMessagesCommand instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectMailCommunicatorProvider(DeleteMessagesCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
