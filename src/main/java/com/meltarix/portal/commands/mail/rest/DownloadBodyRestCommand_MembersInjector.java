/*
 * Fills the three injected fields of DownloadBodyRestCommand from providers supplied at creation.
 * injectMembers calls get on each provider once per instance and writes the value straight into
 * the matching package-private field, which is why those fields cannot be private. The static
 * inject methods perform the same single assignment with a value passed in directly, without a
 * provider.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadBodyRestCommand_MembersInjector implements MembersInjector<DownloadBodyRestCommand> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  /**
   * Keeps the providers rather than values, so each injectMembers call asks them anew.
   */
  public DownloadBodyRestCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<DownloadBodyRestCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new DownloadBodyRestCommand_MembersInjector(mailProviderClientProvider, contextProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(DownloadBodyRestCommand instance) {
    // The three assignments are independent field writes, so their order does not affect the
    // result.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectMailProviderClient(
      DownloadBodyRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectContext(DownloadBodyRestCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectMailCommunicatorProvider(
      DownloadBodyRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
