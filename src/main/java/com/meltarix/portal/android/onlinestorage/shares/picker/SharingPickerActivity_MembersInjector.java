/*
 * Fills the injected fields of SharingPickerActivity from three providers. create builds the
 * injector. injectMembers takes one value from each provider per call. It sets the account manager
 * through AccountStateAwareActivity_MembersInjector, then sets the view-model factory and the
 * labels provider through this class's own static methods.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharingPickerActivity_MembersInjector implements MembersInjector<SharingPickerActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<SharingPickerViewModelFactory> viewModelFactoryProvider;

  private final Provider<ShareLabelsProvider> labelsProvider;

  public SharingPickerActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<SharingPickerViewModelFactory> viewModelFactoryProvider,
      Provider<ShareLabelsProvider> labelsProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.labelsProvider = labelsProvider;
  }

  public static MembersInjector<SharingPickerActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<SharingPickerViewModelFactory> viewModelFactoryProvider,
      Provider<ShareLabelsProvider> labelsProvider) {
    return new SharingPickerActivity_MembersInjector(accountManagerProvider, viewModelFactoryProvider, labelsProvider);
  }

  @Override
  public void injectMembers(SharingPickerActivity instance) {
    // The account manager is assigned through the AccountStateAwareActivity injector rather than a
    // method here, and it is set before the picker's own two fields.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectLabelsProvider(instance, labelsProvider.get());
  }

  /**
   * Writes the activity's viewModelFactory field directly, so the field must be visible from this
   * package.
   */
  public static void injectViewModelFactory(SharingPickerActivity instance,
      SharingPickerViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Likewise writes labelsProvider directly, with the value given and no checks.
   */
  public static void injectLabelsProvider(SharingPickerActivity instance,
      ShareLabelsProvider labelsProvider) {
    instance.labelsProvider = labelsProvider;
  }
}
