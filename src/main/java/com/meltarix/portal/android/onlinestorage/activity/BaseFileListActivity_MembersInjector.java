/*
 * Dagger members injector for BaseFileListActivity: it holds a provider of
 * OnlineStorageAccountManager and, on each injectMembers call, passes a value from that provider
 * to the account-manager setter of AccountStateAwareActivity_MembersInjector.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFileListActivity_MembersInjector implements
    MembersInjector<BaseFileListActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public BaseFileListActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<BaseFileListActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new BaseFileListActivity_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(BaseFileListActivity instance) {
    // The provider is queried on every injection, so each call may receive a fresh or shared
    // instance, depending on how the provider is scoped.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
  }
}
