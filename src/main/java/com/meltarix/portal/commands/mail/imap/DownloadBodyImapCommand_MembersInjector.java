/*
 * Sets the injected mailProviderClient field of a DownloadBodyImapCommand under Dagger's
 * MembersInjector contract. It takes a value from the held Provider on each injectMembers call and
 * writes it through a static setter.
 */
package com.meltarix.portal.commands.mail.imap;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DownloadBodyImapCommand_MembersInjector implements MembersInjector<DownloadBodyImapCommand> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  public DownloadBodyImapCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<DownloadBodyImapCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider) {
    return new DownloadBodyImapCommand_MembersInjector(mailProviderClientProvider);
  }

  @Override
  public void injectMembers(DownloadBodyImapCommand instance) {
    // The Provider is asked again on every call, so whether commands share one client depends on
    // how the binding is scoped.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  /**
   * Static, so the field can be set on an instance without an injector object. It writes the
   * package-private field, which requires this class to sit in the command's package.
   */
  public static void injectMailProviderClient(DownloadBodyImapCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
