/*
 * Sets the Context, mail provider client and mail communicator provider on a
 * DownloadPreviewBodyRestCommand under Dagger's MembersInjector contract. The constructor keeps
 * three Providers. Each injectMembers call takes one value from each and writes it through a
 * static setter, in the order context, mail provider client, communicator provider.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DownloadPreviewBodyRestCommand_MembersInjector implements MembersInjector<DownloadPreviewBodyRestCommand> {
  /**
   * Held as a Provider so the Context binding is resolved on each injection, not when the injector
   * is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  /**
   * Parameter order must match the order in which create passes its arguments, because all three
   * are distinct Provider types set into separate fields.
   */
  public DownloadPreviewBodyRestCommand_MembersInjector(
      Provider<Context> contextProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.contextProvider = contextProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  public static MembersInjector<DownloadPreviewBodyRestCommand> create(
      Provider<Context> contextProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new DownloadPreviewBodyRestCommand_MembersInjector(contextProvider, mailProviderClientProvider, mailCommunicatorProviderProvider);
  }

  @Override
  public void injectMembers(DownloadPreviewBodyRestCommand instance) {
    // Every Provider is asked once per call, so a second injection of the same instance may
    // replace the fields with new objects unless the bindings are scoped.
    injectContext(instance, contextProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  /**
   * Static so the field can be set directly on an instance without an injector. It writes the
   * command's package-private field, which requires the same package.
   */
  public static void injectContext(DownloadPreviewBodyRestCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectMailProviderClient(DownloadPreviewBodyRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * Same pattern as the setters above, for the communicator provider field.
   */
  public static void injectMailCommunicatorProvider(DownloadPreviewBodyRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
