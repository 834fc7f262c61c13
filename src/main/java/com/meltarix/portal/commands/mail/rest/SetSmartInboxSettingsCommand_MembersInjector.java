/*
 * Dagger members injector for SetSmartInboxSettingsCommand that holds one Provider and writes its
 * value into the command's mailCommunicatorProvider field on each injectMembers call.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SetSmartInboxSettingsCommand_MembersInjector implements MembersInjector<SetSmartInboxSettingsCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public SetSmartInboxSettingsCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  public static MembersInjector<SetSmartInboxSettingsCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new SetSmartInboxSettingsCommand_MembersInjector(mailCommunicatorProviderProvider);
  }

  @Override
  public void injectMembers(SetSmartInboxSettingsCommand instance) {
    // get() runs once per injection; the static helper below assigns the field directly and can be
    // used on its own.
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  public static void injectMailCommunicatorProvider(SetSmartInboxSettingsCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
