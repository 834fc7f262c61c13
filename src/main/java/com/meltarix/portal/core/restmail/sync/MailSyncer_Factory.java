/*
 * Dagger factory that assembles a MailSyncer from eight providers, one for each constructor
 * argument. The providers are stored at construction and resolved only inside get. Each get call
 * therefore pulls current values from them and constructs a new MailSyncer, and the factory keeps
 * no instance itself. create is a static wrapper around the constructor, while newMailSyncer
 * builds directly from values that are already resolved.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailSyncer_Factory implements Factory<MailSyncer> {
  /**
   * The fields follow the order of the MailSyncer constructor parameters, and get relies on that
   * order when passing them positionally.
   */
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<MailSyncExceptionHandler> mailSyncExceptionHandlerProvider;

  private final Provider<InboxAdDeleter> inboxAdDeleterProvider;

  /**
   * Only stores the providers; nothing is resolved until get runs.
   */
  public MailSyncer_Factory(Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> applicationContextProvider, Provider<Preferences> preferencesProvider,
      Provider<Tracker> trackerHelperProvider, Provider<MailApplication> mailApplicationProvider,
      Provider<MailSyncExceptionHandler> mailSyncExceptionHandlerProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.preferencesProvider = preferencesProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.mailSyncExceptionHandlerProvider = mailSyncExceptionHandlerProvider;
    this.inboxAdDeleterProvider = inboxAdDeleterProvider;
  }

  @Override
  public MailSyncer get() {
    // Each provider is resolved at call time, in parameter order, so the dependencies are obtained
    // lazily here rather than when the factory is built.
    return new MailSyncer(folderProviderClientProvider.get(), mailProviderClientProvider.get(),
        applicationContextProvider.get(), preferencesProvider.get(), trackerHelperProvider.get(),
        mailApplicationProvider.get(), mailSyncExceptionHandlerProvider.get(), inboxAdDeleterProvider.get());
  }

  /**
   * Returns a fresh factory on every call, unlike MailSyncExceptionHandler_Factory.create, which
   * hands back one shared instance.
   */
  public static MailSyncer_Factory create(Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> applicationContextProvider, Provider<Preferences> preferencesProvider,
      Provider<Tracker> trackerHelperProvider, Provider<MailApplication> mailApplicationProvider,
      Provider<MailSyncExceptionHandler> mailSyncExceptionHandlerProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider) {
    return new MailSyncer_Factory(folderProviderClientProvider, mailProviderClientProvider, applicationContextProvider, preferencesProvider, trackerHelperProvider, mailApplicationProvider, mailSyncExceptionHandlerProvider, inboxAdDeleterProvider);
  }

  /**
   * The exception handler arrives typed as Object, so the compiler does not check its type.
   */
  public static MailSyncer newMailSyncer(FolderProviderClient folderProviderClient,
      MailProviderClient clientProvider, Context context, Preferences preferences,
      Tracker tracker, MailApplication mailApplication,
      Object mailSyncExceptionHandler, InboxAdDeleter inboxAdDeleter) {
    // The cast throws ClassCastException if the handler argument is anything other than a
    // MailSyncExceptionHandler.
    return new MailSyncer(folderProviderClient, clientProvider, context, preferences, tracker, mailApplication, (MailSyncExceptionHandler)mailSyncExceptionHandler, inboxAdDeleter);
  }
}
