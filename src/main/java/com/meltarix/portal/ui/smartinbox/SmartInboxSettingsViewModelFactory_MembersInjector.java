/*
 * Fills four fields of a SmartInboxSettingsViewModelFactory: Preferences, a Tracker, a
 * UserAccountPermissionsLoader and a NetworkWatcherWrapper, each from its own Provider. The
 * constructor or create stores all four providers. Each injectMembers call asks every provider for
 * a value in turn and passes it to a matching static setter, which writes the field on the factory
 * directly. The target here is a view-model factory rather than an activity, so these values reach
 * whatever the factory builds only through its own fields.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartInboxSettingsViewModelFactory_MembersInjector implements MembersInjector<SmartInboxSettingsViewModelFactory> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider;

  private final Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider;

  public SmartInboxSettingsViewModelFactory_MembersInjector(
      Provider<Preferences> preferencesProvider, Provider<Tracker> trackerHelperProvider,
      Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider,
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider) {
    this.preferencesProvider = preferencesProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.userAccountPermissionsLoaderProvider = userAccountPermissionsLoaderProvider;
    this.networkWatcherWrapperProvider = networkWatcherWrapperProvider;
  }

  public static MembersInjector<SmartInboxSettingsViewModelFactory> create(
      Provider<Preferences> preferencesProvider, Provider<Tracker> trackerHelperProvider,
      Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider,
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider) {
    return new SmartInboxSettingsViewModelFactory_MembersInjector(preferencesProvider, trackerHelperProvider, userAccountPermissionsLoaderProvider, networkWatcherWrapperProvider);
  }

  @Override
  public void injectMembers(SmartInboxSettingsViewModelFactory instance) {
    // The fields are set in the order preferences, tracker, permissions loader, network watcher,
    // each from a fresh get. If a provider throws, the earlier fields stay assigned and the later
    // ones remain unset.
    injectPreferences(instance, preferencesProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectUserAccountPermissionsLoader(instance, userAccountPermissionsLoaderProvider.get());
    injectNetworkWatcherWrapper(instance, networkWatcherWrapperProvider.get());
  }

  /**
   * Each static setter assigns one field and can be called on its own, without providers, for
   * example to give a test a fixed value.
   */
  public static void injectPreferences(SmartInboxSettingsViewModelFactory instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectTrackerHelper(SmartInboxSettingsViewModelFactory instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  /**
   * The loader comes from this package, while the other three types are imported from the account,
   * tracking and helper packages.
   */
  public static void injectUserAccountPermissionsLoader(
      SmartInboxSettingsViewModelFactory instance,
      UserAccountPermissionsLoader userAccountPermissionsLoader) {
    instance.userAccountPermissionsLoader = userAccountPermissionsLoader;
  }

  /**
   * Like the other setters, this one needs the target field to be visible to this class.
   */
  public static void injectNetworkWatcherWrapper(SmartInboxSettingsViewModelFactory instance,
      NetworkWatcherWrapper networkWatcherWrapper) {
    instance.networkWatcherWrapper = networkWatcherWrapper;
  }
}
