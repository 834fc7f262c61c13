/*
 * Gives DownloadAttachmentImapCommand, for Dagger, its preferences, used to find the account, and
 * its messaging controller factory, used to load the attachment; both values are written directly
 * into package-private fields.
 */
package com.meltarix.portal.commands.mail.imap;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DownloadAttachmentImapCommand_MembersInjector implements MembersInjector<DownloadAttachmentImapCommand> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MessagingControllerFactory> messagingControllerFactoryProvider;

  /**
   * Stores the Providers only; they are resolved on each injectMembers call.
   */
  public DownloadAttachmentImapCommand_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<MessagingControllerFactory> messagingControllerFactoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.messagingControllerFactoryProvider = messagingControllerFactoryProvider;
  }

  public static MembersInjector<DownloadAttachmentImapCommand> create(
      Provider<Preferences> preferencesProvider,
      Provider<MessagingControllerFactory> messagingControllerFactoryProvider) {
    return new DownloadAttachmentImapCommand_MembersInjector(preferencesProvider, messagingControllerFactoryProvider);
  }

  /**
   * Preferences is set before the factory; both must be set before doCommand, which uses them
   * without null checks.
   */
  @Override
  public void injectMembers(DownloadAttachmentImapCommand instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectMessagingControllerFactory(instance, messagingControllerFactoryProvider.get());
  }

  public static void injectPreferences(DownloadAttachmentImapCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * A static setter lets a component inject this one field without creating an injector.
   */
  public static void injectMessagingControllerFactory(DownloadAttachmentImapCommand instance, MessagingControllerFactory messagingControllerFactory) {
    instance.messagingControllerFactory = messagingControllerFactory;
  }
}
