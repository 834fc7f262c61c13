/*
 * Fills the four injected fields of DownloadAttachmentRestCommand: the mail and attachment
 * database clients, the Android Context and the communicator provider. The injector only stores
 * the providers when it is constructed. Each injectMembers call then asks every provider for an
 * instance and assigns it directly to the command's package-private fields through the matching
 * static method. The command relies on all four being set before doCommand: Context supplies the
 * cache directory, the database clients hold the mail row and attachment status, and the
 * communicator provider performs the download. The static methods can also be used to set a single
 * field on its own.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DownloadAttachmentRestCommand_MembersInjector implements MembersInjector<DownloadAttachmentRestCommand> {
  // Each Provider is queried lazily. Nothing is created when the injector itself is built.
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  // The parameter order here must match the order used in create and by whoever constructs the
  // injector.
  public DownloadAttachmentRestCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  // Static factory that forwards to the constructor with the same four providers in the same
  // order.
  public static MembersInjector<DownloadAttachmentRestCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new DownloadAttachmentRestCommand_MembersInjector(mailProviderClientProvider, attachmentProviderClientProvider, contextProvider, mailCommunicatorProvider);
  }

  // Assigns the fields in a fixed order, with one get call per provider per injected command.
  // Scoping decides whether instances are shared.
  @Override
  public void injectMembers(DownloadAttachmentRestCommand instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  // Sets the client used to look up the mail row that holds the body URI.
  public static void injectMailProviderClient(DownloadAttachmentRestCommand instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  // Sets the client that records the attachment's download status and local path.
  public static void injectAttachmentProviderClient(DownloadAttachmentRestCommand instance,
      AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  // Sets the Context whose cache directory receives the downloaded files.
  public static void injectContext(DownloadAttachmentRestCommand instance, Context context) {
    instance.context = context;
  }

  // Sets the provider that supplies the per-account communicator used for the download request.
  public static void injectMailCommunicatorProvider(DownloadAttachmentRestCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
