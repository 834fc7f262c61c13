/*
 * Dagger Factory that builds RestNonPersistedCommandsExecutor from three javax.inject Providers.
 * The executor's constructor is package-private, so construction goes through this class in the
 * same package. get() resolves every dependency on each call; create() only stores the providers,
 * and newRestNonPersistedCommandsExecutor() builds from instances already in hand.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestNonPersistedCommandsExecutor_Factory
    implements Factory<RestNonPersistedCommandsExecutor> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailSyncer> mailSyncerProvider;

  public RestNonPersistedCommandsExecutor_Factory(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailSyncer> mailSyncerProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailSyncerProvider = mailSyncerProvider;
  }

  @Override
  public RestNonPersistedCommandsExecutor get() {
    // Each call builds a new executor. Because sendPendingMessages locks on the instance, separate
    // instances do not serialize each other's outbox handling.
    return new RestNonPersistedCommandsExecutor(
        folderProviderClientProvider.get(), preferencesProvider.get(), mailSyncerProvider.get());
  }

  public static RestNonPersistedCommandsExecutor_Factory create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailSyncer> mailSyncerProvider) {
    return new RestNonPersistedCommandsExecutor_Factory(
        folderProviderClientProvider, preferencesProvider, mailSyncerProvider);
  }

  public static RestNonPersistedCommandsExecutor newRestNonPersistedCommandsExecutor(
      FolderProviderClient folderProviderClient, Preferences preferences, MailSyncer mailSyncer) {
    return new RestNonPersistedCommandsExecutor(folderProviderClient, preferences, mailSyncer);
  }
}
