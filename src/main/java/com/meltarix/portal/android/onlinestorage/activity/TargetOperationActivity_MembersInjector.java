/*
 * Dagger members injector for TargetOperationActivity; it injects only the
 * OnlineStorageAccountManager, obtained from its provider on each injectMembers call and passed to
 * AccountStateAwareActivity_MembersInjector's setter, the same path used for BaseFileListActivity.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TargetOperationActivity_MembersInjector implements
    MembersInjector<TargetOperationActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public TargetOperationActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<TargetOperationActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new TargetOperationActivity_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(TargetOperationActivity instance) {
    // Only the account manager is set here; this class has no injected fields of its own.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
  }
}
