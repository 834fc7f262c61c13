/*
 * Fills the four injected fields of MailFirebaseMessagingService from their Providers, with one
 * fresh get per field on each injectMembers call. The static create method and the per-field
 * setters let callers build the injector or assign a single dependency.
 */
package com.meltarix.portal.push;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailFirebaseMessagingService_MembersInjector implements MembersInjector<MailFirebaseMessagingService>{
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<MailRefresherProvider> mailRefresherProvider;

  private final Provider<PushProblemTracker> pushProblemTrackerProvider;

  /**
   * The providers are only stored here; no dependency is fetched until injectMembers runs.
   */
  public MailFirebaseMessagingService_MembersInjector(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailApplication> applicationProvider,
      Provider<MailRefresherProvider> mailRefresherProvider,
      Provider<PushProblemTracker> pushProblemTrackerProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.applicationProvider = applicationProvider;
    this.mailRefresherProvider = mailRefresherProvider;
    this.pushProblemTrackerProvider = pushProblemTrackerProvider;
  }

  public static MembersInjector<MailFirebaseMessagingService> create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailApplication> applicationProvider,
      Provider<MailRefresherProvider> mailRefresherProvider,
      Provider<PushProblemTracker> pushProblemTrackerProvider) {
    return new MailFirebaseMessagingService_MembersInjector(folderProviderClientProvider, applicationProvider, mailRefresherProvider, pushProblemTrackerProvider);
  }

  @Override
  public void injectMembers(MailFirebaseMessagingService instance) {
    // Fields are assigned in declaration order: folder client, application, refresher provider,
    // then tracker. A provider that throws leaves the later fields unset.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectMailRefresherProvider(instance, mailRefresherProvider.get());
    injectPushProblemTracker(instance, pushProblemTrackerProvider.get());
  }

  /**
   * Each static setter writes a package-visible field directly, which requires this class to share
   * the service's package.
   */
  public static void injectFolderProviderClient(MailFirebaseMessagingService instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectApplication(MailFirebaseMessagingService instance,
      MailApplication application) {
    instance.application = application;
  }

  public static void injectMailRefresherProvider(MailFirebaseMessagingService instance,
      MailRefresherProvider mailRefresherProvider) {
    instance.mailRefresherProvider = mailRefresherProvider;
  }

  public static void injectPushProblemTracker(MailFirebaseMessagingService instance,
      PushProblemTracker pushProblemTracker) {
    instance.pushProblemTracker = pushProblemTracker;
  }
}
