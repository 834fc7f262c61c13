/*
 * Holds one Provider per injected field of FolderManagementActivity. injectMembers takes a value
 * from each provider and writes it into the activity through the matching static method. Values
 * are taken at each injection, not when the injector is built, and the five fields are set in the
 * order the providers were passed: tracker, folder client, command factory, command executor and
 * persistent command enqueuer. The static methods write the package-visible fields directly and
 * can also set a single field on their own.
 */
package com.meltarix.portal.ui.foldermanagement;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderManagementActivity_MembersInjector implements MembersInjector<FolderManagementActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  /**
   * The constructor and create only store the providers; neither requests a value.
   */
  public FolderManagementActivity_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
  }

  public static MembersInjector<FolderManagementActivity> create(Provider<Tracker> trackerHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    return new FolderManagementActivity_MembersInjector(trackerHelperProvider, folderProviderClientProvider, commandFactoryProvider, rxCommandExecutorProvider, persistentCommandEnqueuerProvider);
  }

  @Override
  public void injectMembers(FolderManagementActivity instance) {
    // If a provider throws here, the fields after it stay unset.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
  }

  public static void injectTrackerHelper(FolderManagementActivity instance, Tracker trackerHelper) {
    // There is no null check, so whatever the provider returned is stored as it is.
    instance.trackerHelper = trackerHelper;
  }

  public static void injectFolderProviderClient(FolderManagementActivity instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectCommandFactory(FolderManagementActivity instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectRxCommandExecutor(FolderManagementActivity instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectPersistentCommandEnqueuer(FolderManagementActivity instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }
}
