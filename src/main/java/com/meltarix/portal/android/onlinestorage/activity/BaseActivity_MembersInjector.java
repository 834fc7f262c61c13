/*
 * Injects a BaseActivity by setting only its inherited accountManager field, taking the value from
 * its own provider.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public BaseActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new BaseActivity_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Delegating keeps the write to the superclass field in the superclass injector alone.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(
        instance, accountManagerProvider.get());
  }
}
