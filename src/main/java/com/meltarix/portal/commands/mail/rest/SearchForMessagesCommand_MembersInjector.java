/*
 * Sets the one injected field of a SearchForMessagesCommand. It keeps a Provider for the
 * communicator provider, takes a value from it on each injectMembers call and writes the field
 * through the static inject method, which can also be called alone.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchForMessagesCommand_MembersInjector implements MembersInjector<SearchForMessagesCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public SearchForMessagesCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  public static MembersInjector<SearchForMessagesCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new SearchForMessagesCommand_MembersInjector(mailCommunicatorProviderProvider);
  }

  @Override
  public void injectMembers(SearchForMessagesCommand instance) {
    // The only field doCommand needs, so it must be set before the search runs.
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  public static void injectMailCommunicatorProvider(SearchForMessagesCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
