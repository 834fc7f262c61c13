/*
 * Injects the account manager into GeneralPreferencesActivity by delegating to the setter of
 * AccountStateAwareActivity_MembersInjector; the activity class itself declares no injected
 * fields.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralPreferencesActivity_MembersInjector implements MembersInjector<GeneralPreferencesActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public GeneralPreferencesActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<GeneralPreferencesActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new GeneralPreferencesActivity_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(GeneralPreferencesActivity instance) {
    // A fresh provider result is fetched on each injection call.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
  }
}
