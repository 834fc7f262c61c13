/*
 * Builds SharesRepository for Dagger from providers of its four constructor dependencies. get asks
 * each provider for a value at that moment and constructs a new repository on every call, so no
 * instance is cached here. create only wraps the providers, and newSharesRepository builds a
 * repository from instances the caller already holds.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharesRepository_Factory implements Factory<SharesRepository> {
  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RepositoryHelper> repositoryHelperProvider;

  public SharesRepository_Factory(
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider,
      Provider<RepositoryHelper> repositoryHelperProvider) {
    this.resourceHelperProvider = resourceHelperProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.contextProvider = contextProvider;
    this.repositoryHelperProvider = repositoryHelperProvider;
  }

  @Override
  public SharesRepository get() {
    // Arguments follow constructor order: resource helper, account manager, context, repository
    // helper. The context is used only to obtain its ContentResolver.
    return new SharesRepository(
        resourceHelperProvider.get(),
        onlineStorageAccountManagerProvider.get(),
        contextProvider.get(),
        repositoryHelperProvider.get());
  }

  public static SharesRepository_Factory create(
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider,
      Provider<RepositoryHelper> repositoryHelperProvider) {
    // No provider is called here, so dependencies are resolved only when get runs.
    return new SharesRepository_Factory(
        resourceHelperProvider,
        onlineStorageAccountManagerProvider,
        contextProvider,
        repositoryHelperProvider);
  }

  public static SharesRepository newSharesRepository(
      ResourceHelper resourceHelper,
      OnlineStorageAccountManager onlineStorageAccountManager,
      Context context,
      RepositoryHelper repositoryHelper) {
    // Skips the providers entirely, for callers that already hold all four dependencies.
    return new SharesRepository(
        resourceHelper,
        onlineStorageAccountManager,
        context,
        repositoryHelper);
  }
}
