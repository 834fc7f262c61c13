/*
 * Fills the dependency fields of an ImapMessagingController that already exists, for Dagger's
 * members injection. The thirteen providers are stored when the injector is built and are only
 * asked for values when injectMembers runs, so every dependency is fetched at injection time, not
 * at construction. injectMembers hands each value to a static setter that writes one field of the
 * controller. The setters can also be called one at a time, for example to put a single dependency
 * in place. Because they assign the fields directly from this package, the controller's fields
 * must stay non-private and the controller must stay in this package.
 */
package com.meltarix.portal.core.controller;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * One injector can fill any number of controllers, since it keeps no state besides its providers.
 */
public final class ImapMessagingController_MembersInjector implements MembersInjector<ImapMessagingController> {
  /**
   * Every provider field is final and set once in the constructor; the order of the fields has no
   * effect, only the order of calls in injectMembers.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;

  private final Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

  /**
   * Each parameter has a different Provider type, so passing the providers out of order fails to
   * compile instead of mixing up fields.
   */
  public ImapMessagingController_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<MailApplication> applicationProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.mailErrorsNotificationWrapperProvider = mailErrorsNotificationWrapperProvider;
    this.mailSentEventDispatcherProvider = mailSentEventDispatcherProvider;
  }

  /**
   * Static entry point that only forwards to the constructor, so create and the constructor must
   * keep the same parameter list.
   */
  public static MembersInjector<ImapMessagingController> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<MailApplication> applicationProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider) {
    return new ImapMessagingController_MembersInjector(trackerHelperProvider, mailProviderClientProvider, folderProviderClientProvider, attachmentProviderClientProvider, applicationProvider, preferencesProvider, contextProvider, commandFactoryProvider, payMailManagerProvider, persistentCommandEnqueuerProvider, connectivityManagerWrapperProvider, mailErrorsNotificationWrapperProvider, mailSentEventDispatcherProvider);
  }

  /**
   * Calls get() on every provider in a fixed order, tracker first and sent-mail dispatcher last.
   * If one get() throws, the fields after it stay unset and the controller is left partly
   * injected. The providers are asked again on every injectMembers call, so whether two
   * controllers share an object depends on how each provider is bound.
   */
  @Override
  public void injectMembers(ImapMessagingController instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    injectMailErrorsNotificationWrapper(instance, mailErrorsNotificationWrapperProvider.get());
    injectMailSentEventDispatcher(instance, mailSentEventDispatcherProvider.get());
  }

  /**
   * Each setter writes whatever it receives, null included, and overwrites any value already in
   * the field, with no check.
   */
  public static void injectTrackerHelper(ImapMessagingController instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMailProviderClient(ImapMessagingController instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(ImapMessagingController instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAttachmentProviderClient(ImapMessagingController instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectApplication(ImapMessagingController instance, MailApplication application) {
    instance.application = application;
  }

  public static void injectPreferences(ImapMessagingController instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectContext(ImapMessagingController instance, Context context) {
    instance.context = context;
  }

  public static void injectCommandFactory(ImapMessagingController instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectPayMailManager(ImapMessagingController instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectPersistentCommandEnqueuer(ImapMessagingController instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectConnectivityManagerWrapper(ImapMessagingController instance, ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }

  public static void injectMailErrorsNotificationWrapper(ImapMessagingController instance, MailErrorsNotificationWrapper mailErrorsNotificationWrapper) {
    instance.mailErrorsNotificationWrapper = mailErrorsNotificationWrapper;
  }

  public static void injectMailSentEventDispatcher(ImapMessagingController instance, MailSentEventDispatcher mailSentEventDispatcher) {
    instance.mailSentEventDispatcher = mailSentEventDispatcher;
  }
}
