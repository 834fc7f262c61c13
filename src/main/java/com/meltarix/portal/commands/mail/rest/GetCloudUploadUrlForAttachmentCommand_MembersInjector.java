/*
 * Sets the four injected fields of GetCloudUploadUrlForAttachmentCommand under Dagger's
 * MembersInjector contract. The constructor stores one Provider per field. Each injectMembers call
 * takes a value from every Provider and writes it through the matching static setter, in the order
 * mail provider client, context, preferences, communicator provider.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class GetCloudUploadUrlForAttachmentCommand_MembersInjector implements MembersInjector<GetCloudUploadUrlForAttachmentCommand> {
  /**
   * Providers are kept instead of the values themselves, so every injection asks each binding for
   * its current object.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  /**
   * Parameter order matches the order create passes them in, and each is kept in its own field.
   */
  public GetCloudUploadUrlForAttachmentCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  /**
   * Static factory that only forwards its four Providers to the constructor, in the same order.
   */
  public static MembersInjector<GetCloudUploadUrlForAttachmentCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new GetCloudUploadUrlForAttachmentCommand_MembersInjector(mailProviderClientProvider, contextProvider, preferencesProvider, mailCommunicatorProviderProvider);
  }

  @Override
  public void injectMembers(GetCloudUploadUrlForAttachmentCommand instance) {
    // Each Provider is asked once per call, so a second injection of the same instance may assign
    // different objects unless the bindings are scoped.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  /**
   * Static so the field can be set directly on an instance without an injector. It writes the
   * package-private field, which requires the command's package.
   */
  public static void injectMailProviderClient(GetCloudUploadUrlForAttachmentCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * Same pattern as the setter above, for the Context field.
   */
  public static void injectContext(GetCloudUploadUrlForAttachmentCommand instance, Context context) {
    instance.context = context;
  }

  /**
   * Same pattern, for the Preferences field.
   */
  public static void injectPreferences(GetCloudUploadUrlForAttachmentCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Same pattern, for the mail communicator provider field.
   */
  public static void injectMailCommunicatorProvider(GetCloudUploadUrlForAttachmentCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
