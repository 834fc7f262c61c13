/*
 * Dagger members injector for SendMailRestCommand: it keeps one Provider for each of the command's
 * eight @Inject fields and copies a value from each into the command when injectMembers runs. The
 * constructor and create only store the providers, and values are fetched per injection. The
 * static inject methods assign the package-private fields one at a time, so they can also be
 * called singly, and they need the injector to sit in the command's package.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SendMailRestCommand_MembersInjector implements MembersInjector<SendMailRestCommand> {
  /**
   * Each provider supplies the field of the same name; get() runs once per injectMembers call, so
   * whether commands share an instance depends on the binding's scope.
   */
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> communicatorProviderProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  /**
   * Supplies the Context that doCommand passes to createRestMailMessage, which uses it to read
   * body files and open attachment streams.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;

  private final Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

  /**
   * The argument order follows the field order of SendMailRestCommand; every argument is stored as
   * is, without any call to get().
   */
  public SendMailRestCommand_MembersInjector(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> communicatorProviderProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> applicationContextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.communicatorProviderProvider = communicatorProviderProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailErrorsNotificationWrapperProvider = mailErrorsNotificationWrapperProvider;
    this.mailSentEventDispatcherProvider = mailSentEventDispatcherProvider;
  }

  /**
   * Static entry point that returns a fresh injector over the given providers; it fetches nothing.
   */
  public static MembersInjector<SendMailRestCommand> create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> communicatorProviderProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> applicationContextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider) {
    return new SendMailRestCommand_MembersInjector(folderProviderClientProvider, mailProviderClientProvider, communicatorProviderProvider, attachmentProviderClientProvider, applicationContextProvider, trackerHelperProvider, mailErrorsNotificationWrapperProvider, mailSentEventDispatcherProvider);
  }

  @Override
  public void injectMembers(SendMailRestCommand instance) {
    // All eight fields are written in declaration order, before the command's constructor stores
    // account and mailId; no value is checked here, so a null from a provider is stored as is.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectCommunicatorProvider(instance, communicatorProviderProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailErrorsNotificationWrapper(instance, mailErrorsNotificationWrapperProvider.get());
    injectMailSentEventDispatcher(instance, mailSentEventDispatcherProvider.get());
  }

  /**
   * Each static helper is a single field assignment with no null check, usable on its own to set
   * just that field.
   */
  public static void injectFolderProviderClient(SendMailRestCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailProviderClient(SendMailRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectCommunicatorProvider(SendMailRestCommand instance, MailCommunicatorProvider communicatorProvider) {
    instance.communicatorProvider = communicatorProvider;
  }

  public static void injectAttachmentProviderClient(SendMailRestCommand instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectApplicationContext(SendMailRestCommand instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectTrackerHelper(SendMailRestCommand instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMailErrorsNotificationWrapper(SendMailRestCommand instance, MailErrorsNotificationWrapper mailErrorsNotificationWrapper) {
    instance.mailErrorsNotificationWrapper = mailErrorsNotificationWrapper;
  }

  /**
   * Supplies the dispatcher whose publish call with the account id follows a successful send.
   */
  public static void injectMailSentEventDispatcher(SendMailRestCommand instance, MailSentEventDispatcher mailSentEventDispatcher) {
    instance.mailSentEventDispatcher = mailSentEventDispatcher;
  }
}
