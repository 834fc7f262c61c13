/*
 * Dagger members injector that sets seven dependencies of an existing UserActionServiceHelper,
 * from the tracker and the mail and folder providers to the command enqueuer. injectMembers reads
 * each provider once per call and writes the result directly into the helper's field. The fields
 * must therefore be reachable from this package, and later calls overwrite them. The static inject
 * methods each set a single field and need no injector instance. Nothing here caches a value, so
 * sharing follows each provider's binding.
 */
package com.meltarix.portal.service;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.controller.rest.RestCommandsEnqueuer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class UserActionServiceHelper_MembersInjector implements MembersInjector<UserActionServiceHelper> {
  /**
   * The field this provider feeds is named trackerHelper on the helper, but it holds a Tracker.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  /**
   * The helper receives this in applicationContext; which Context it is depends on the binding.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MessagingControllerFactory> messagingControllerFactoryProvider;

  private final Provider<RestCommandsEnqueuer> restCommandsEnqueuerProvider;

  public UserActionServiceHelper_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Context> applicationContextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MessagingControllerFactory> messagingControllerFactoryProvider,
      Provider<RestCommandsEnqueuer> restCommandsEnqueuerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.preferencesProvider = preferencesProvider;
    this.messagingControllerFactoryProvider = messagingControllerFactoryProvider;
    this.restCommandsEnqueuerProvider = restCommandsEnqueuerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<UserActionServiceHelper> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Context> applicationContextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MessagingControllerFactory> messagingControllerFactoryProvider,
      Provider<RestCommandsEnqueuer> restCommandsEnqueuerProvider) {
    return new UserActionServiceHelper_MembersInjector(trackerHelperProvider, mailProviderClientProvider, folderProviderClientProvider, applicationContextProvider, preferencesProvider, messagingControllerFactoryProvider, restCommandsEnqueuerProvider);
  }

  /**
   * Every provider is asked at this point, not earlier, so dependencies are resolved only when a
   * helper is injected. If one get throws, the fields set before it stay set.
   */
  @Override
  public void injectMembers(UserActionServiceHelper instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    // The helper gets an injected MessagingControllerFactory, while the IMAP service builds its
    // own factory for folder refreshes.
    injectMessagingControllerFactory(instance, messagingControllerFactoryProvider.get());
    injectRestCommandsEnqueuer(instance, restCommandsEnqueuerProvider.get());
  }

  public static void injectTrackerHelper(UserActionServiceHelper instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMailProviderClient(UserActionServiceHelper instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(UserActionServiceHelper instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectApplicationContext(UserActionServiceHelper instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectPreferences(UserActionServiceHelper instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMessagingControllerFactory(UserActionServiceHelper instance, MessagingControllerFactory messagingControllerFactory) {
    instance.messagingControllerFactory = messagingControllerFactory;
  }

  /**
   * Assigns without any check; a second injection replaces the enqueuer the helper holds.
   */
  public static void injectRestCommandsEnqueuer(UserActionServiceHelper instance, RestCommandsEnqueuer restCommandsEnqueuer) {
    instance.restCommandsEnqueuer = restCommandsEnqueuer;
  }
}
