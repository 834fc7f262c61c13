/*
 * Implements the dagger MembersInjector for AccountSettingsFragment. It holds one javax.inject
 * Provider per dependency, seven in all. On injectMembers it calls get() on each provider in a
 * fixed order and writes the result straight into the fragment's matching field. The static inject
 * methods are the only writers of those fields, and they can also be called one at a time to set a
 * single field.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSettingsFragment_MembersInjector implements MembersInjector<AccountSettingsFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider;

  private final Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

  /**
   * Only stores the providers. No get() happens until injectMembers, so a value is produced for
   * each injection rather than at construction.
   */
  public AccountSettingsFragment_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Preferences> preferencesProvider, Provider<HostApi> hostApiProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider,
      Provider<CardDavConfigBlock> cardDavConfigBlockProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.hostApiProvider = hostApiProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.userAccountPermissionsLoaderProvider = userAccountPermissionsLoaderProvider;
    this.cardDavConfigBlockProvider = cardDavConfigBlockProvider;
  }

  /**
   * Static factory that is the same as the constructor, with the providers passed in the same
   * order.
   */
  public static MembersInjector<AccountSettingsFragment> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Preferences> preferencesProvider, Provider<HostApi> hostApiProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider,
      Provider<CardDavConfigBlock> cardDavConfigBlockProvider) {
    return new AccountSettingsFragment_MembersInjector(trackerHelperProvider,
        accountProviderClientProvider, preferencesProvider, hostApiProvider,
        featureManagerProvider, userAccountPermissionsLoaderProvider, cardDavConfigBlockProvider);
  }

  /**
   * Each call obtains a fresh get() result from every provider and overwrites all seven fields of
   * the given fragment.
   */
  @Override
  public void injectMembers(AccountSettingsFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectUserAccountPermissionsLoader(instance, userAccountPermissionsLoaderProvider.get());
    injectCardDavConfigBlock(instance, cardDavConfigBlockProvider.get());
  }

  /**
   * Writes the fragment field directly with no checks. The field must therefore be visible within
   * this package.
   */
  public static void injectTrackerHelper(AccountSettingsFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectAccountProviderClient(AccountSettingsFragment instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectPreferences(AccountSettingsFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectHostApi(AccountSettingsFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectFeatureManager(AccountSettingsFragment instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectUserAccountPermissionsLoader(AccountSettingsFragment instance,
      UserAccountPermissionsLoader userAccountPermissionsLoader) {
    instance.userAccountPermissionsLoader = userAccountPermissionsLoader;
  }

  public static void injectCardDavConfigBlock(AccountSettingsFragment instance,
      CardDavConfigBlock cardDavConfigBlock) {
    instance.cardDavConfigBlock = cardDavConfigBlock;
  }
}
