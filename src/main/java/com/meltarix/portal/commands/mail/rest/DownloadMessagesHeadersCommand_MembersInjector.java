/*
 * Fills the single injected field of DownloadMessagesHeadersCommand. injectMembers takes one value
 * from the stored provider per call and writes it into the package-private field; the static
 * injectMailCommunicatorProvider performs that same assignment with a value supplied directly.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadMessagesHeadersCommand_MembersInjector implements MembersInjector<DownloadMessagesHeadersCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public DownloadMessagesHeadersCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<DownloadMessagesHeadersCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new DownloadMessagesHeadersCommand_MembersInjector(mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(DownloadMessagesHeadersCommand instance) {
    // get is called on every injection, so each instance receives whatever the provider returns at
    // that moment.
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectMailCommunicatorProvider(
      DownloadMessagesHeadersCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
