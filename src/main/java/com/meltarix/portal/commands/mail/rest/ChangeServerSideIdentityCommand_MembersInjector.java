/*
 * Fills the two injected fields of ChangeServerSideIdentityCommand under Dagger's MembersInjector
 * contract. injectMembers pulls one value from each held Provider and hands it to a static setter
 * for that field. The static setters also let the fields be set on an instance without building an
 * injector.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChangeServerSideIdentityCommand_MembersInjector implements MembersInjector<ChangeServerSideIdentityCommand> {
  /**
   * Providers are held instead of values, so each injectMembers call asks them again and may
   * receive new objects unless the binding is scoped.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  public ChangeServerSideIdentityCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<ChangeServerSideIdentityCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    return new ChangeServerSideIdentityCommand_MembersInjector(mailCommunicatorProviderProvider, mailProviderClientProvider);
  }

  @Override
  public void injectMembers(ChangeServerSideIdentityCommand instance) {
    // The setters write separate fields and do not read each other's values.
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  /**
   * Writes the package-private field directly, which is why this class must share the command's
   * package.
   */
  public static void injectMailCommunicatorProvider(ChangeServerSideIdentityCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Same pattern as the setter above, for the mail provider client field.
   */
  public static void injectMailProviderClient(ChangeServerSideIdentityCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
