/*
 * Sets the single @Inject field of UnRegisterPushCommand, mailCommunicatorProvider, from a Dagger
 * provider, either through injectMembers or through the static setter.
 */
package com.meltarix.portal.commands.mail.rest.push;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnRegisterPushCommand_MembersInjector implements MembersInjector<UnRegisterPushCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public UnRegisterPushCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<UnRegisterPushCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new UnRegisterPushCommand_MembersInjector(mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(UnRegisterPushCommand instance) {
    // The provider is asked for a value on every injection, not once when the injector is created.
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectMailCommunicatorProvider(UnRegisterPushCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
