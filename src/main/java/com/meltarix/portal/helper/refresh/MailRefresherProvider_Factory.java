/*
 * Supplies MailRefresherProvider instances to the injection graph. It keeps one Provider per
 * constructor dependency, and get() draws a value from each and builds a new
 * MailRefresherProvider. create() wraps a set of providers in a factory, while
 * newMailRefresherProvider() builds straight from ready instances. Both paths pass arguments in
 * the order the MailRefresherProvider constructor declares them, so a change to that constructor
 * must be mirrored in get(), in this class's constructor and in both static methods.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailRefresherProvider_Factory implements Factory<MailRefresherProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public MailRefresherProvider_Factory(
      Provider<Context> contextProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.contextProvider = contextProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  /**
   * Every call yields a new MailRefresherProvider, each with its own MessageNotificationBuilder.
   * Collaborators are shared only if the providers return the same objects.
   */
  @Override
  public MailRefresherProvider get() {
    return new MailRefresherProvider(
        contextProvider.get(),
        accountProviderClientProvider.get(),
        folderProviderClientProvider.get(),
        persistentCommandEnqueuerProvider.get(),
        connectivityManagerWrapperProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public static MailRefresherProvider_Factory create(
      Provider<Context> contextProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new MailRefresherProvider_Factory(contextProvider, accountProviderClientProvider, folderProviderClientProvider, persistentCommandEnqueuerProvider, connectivityManagerWrapperProvider);
  }

  /**
   * Skips the providers entirely, so no scoping applies to the given arguments.
   */
  public static MailRefresherProvider newMailRefresherProvider(
      Context context,
      AccountProviderClient accountProviderClient,
      FolderProviderClient folderProviderClient,
      PersistentCommandEnqueuer persistentCommandEnqueuer,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    return new MailRefresherProvider(context, accountProviderClient, folderProviderClient, persistentCommandEnqueuer, connectivityManagerWrapper);
  }
}
