/*
 * Dagger members injector for SendDispositionNotificationRestCommand: it holds one Provider for
 * each @Inject field and, in injectMembers, writes a value from each into the matching field of a
 * given command.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SendDispositionNotificationRestCommand_MembersInjector implements MembersInjector<SendDispositionNotificationRestCommand> {
  /**
   * get() is called on every injection, so whether commands share an instance depends on how the
   * binding is scoped.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public SendDispositionNotificationRestCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  /**
   * Only wraps the providers in a new injector; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<SendDispositionNotificationRestCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new SendDispositionNotificationRestCommand_MembersInjector(mailProviderClientProvider, mailCommunicatorProviderProvider);
  }

  @Override
  public void injectMembers(SendDispositionNotificationRestCommand instance) {
    // The static helpers assign the package-private fields directly, which is why the injector
    // sits in the command's package; no value is checked for null.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  public static void injectMailProviderClient(SendDispositionNotificationRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectMailCommunicatorProvider(SendDispositionNotificationRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
