/*
 * Builds RestPersistedCommandsExecutor objects for Dagger from six providers, one per constructor
 * argument. The providers are stored as given, and nothing is fetched until get() is called. get()
 * asks each provider once and passes the results to the constructor in its parameter order. create
 * wraps a set of providers in a new factory, and newRestPersistedCommandsExecutor builds an
 * executor straight from ready instances without any provider.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RestPersistedCommandsExecutor_Factory implements Factory<RestPersistedCommandsExecutor> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<RestNonPersistedCommandsExecutor> nonPersistedCommandsExecutorProvider;

  private final Provider<ConversionHelper> conversionHelperProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<CommandsProvider> commandsProviderProvider;

  /**
   * Only stores the providers; none is called here, so building the factory never creates a
   * dependency.
   */
  public RestPersistedCommandsExecutor_Factory(Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<RestNonPersistedCommandsExecutor> nonPersistedCommandsExecutorProvider,
      Provider<ConversionHelper> conversionHelperProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<CommandsProvider> commandsProviderProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.nonPersistedCommandsExecutorProvider = nonPersistedCommandsExecutorProvider;
    this.conversionHelperProvider = conversionHelperProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.commandsProviderProvider = commandsProviderProvider;
  }

  @Override
  public RestPersistedCommandsExecutor get() {
    // The factory keeps no instance, so every call builds a new executor and asks all six
    // providers again; whether each provider hands back a shared or a fresh object is up to that
    // provider.
    return new RestPersistedCommandsExecutor(folderProviderClientProvider.get(), mailProviderClientProvider.get(), nonPersistedCommandsExecutorProvider.get(), conversionHelperProvider.get(), persistentCommandEnqueuerProvider.get(), commandsProviderProvider.get());
  }

  /**
   * Static entry point equal to the constructor; the providers are not called until get().
   */
  public static RestPersistedCommandsExecutor_Factory create(Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<RestNonPersistedCommandsExecutor> nonPersistedCommandsExecutorProvider,
      Provider<ConversionHelper> conversionHelperProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<CommandsProvider> commandsProviderProvider) {
    return new RestPersistedCommandsExecutor_Factory(folderProviderClientProvider, mailProviderClientProvider, nonPersistedCommandsExecutorProvider, conversionHelperProvider, persistentCommandEnqueuerProvider, commandsProviderProvider);
  }

  /**
   * Skips the providers entirely: the caller supplies the six finished dependencies and gets a new
   * executor on each call.
   */
  public static RestPersistedCommandsExecutor newRestPersistedCommandsExecutor(FolderProviderClient folderProviderClient, MailProviderClient mailProviderClient, RestNonPersistedCommandsExecutor nonPersistedCommandsExecutor, ConversionHelper conversionHelper, PersistentCommandEnqueuer persistentCommandEnqueuer, CommandsProvider commandsProvider) {
    return new RestPersistedCommandsExecutor(folderProviderClient, mailProviderClient, nonPersistedCommandsExecutor, conversionHelper, persistentCommandEnqueuer, commandsProvider);
  }
}
