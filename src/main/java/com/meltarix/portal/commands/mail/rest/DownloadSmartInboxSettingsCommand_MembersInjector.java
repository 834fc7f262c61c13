/*
 * Sets the mailCommunicatorProvider field of a DownloadSmartInboxSettingsCommand under Dagger's
 * MembersInjector contract. Each injectMembers call takes a value from the held Provider and
 * writes it through a static setter.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DownloadSmartInboxSettingsCommand_MembersInjector implements MembersInjector<DownloadSmartInboxSettingsCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public DownloadSmartInboxSettingsCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  public static MembersInjector<DownloadSmartInboxSettingsCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new DownloadSmartInboxSettingsCommand_MembersInjector(mailCommunicatorProviderProvider);
  }

  @Override
  public void injectMembers(DownloadSmartInboxSettingsCommand instance) {
    // The Provider is asked again on each call, so repeated injection may assign a different
    // object unless the binding is scoped.
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  /**
   * Static, so the field can be set on an instance without an injector object. It writes the
   * package-private field, which requires the command's package.
   */
  public static void injectMailCommunicatorProvider(DownloadSmartInboxSettingsCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
