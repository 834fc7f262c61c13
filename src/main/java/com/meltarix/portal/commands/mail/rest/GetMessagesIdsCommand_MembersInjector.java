/*
 * Sets the single mailCommunicatorProvider field of a GetMessagesIdsCommand. injectMembers calls
 * get on the stored provider and passes the result to the static setter, which assigns the field
 * directly. The command's constructor runs this so that doCommand can reach the communicator.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetMessagesIdsCommand_MembersInjector
    implements MembersInjector<GetMessagesIdsCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public GetMessagesIdsCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<GetMessagesIdsCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new GetMessagesIdsCommand_MembersInjector(mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(GetMessagesIdsCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectMailCommunicatorProvider(
      GetMessagesIdsCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
