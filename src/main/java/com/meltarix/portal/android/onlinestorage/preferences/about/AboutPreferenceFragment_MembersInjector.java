/*
 * Sets the four injected fields of an AboutPreferenceFragment under Dagger's MembersInjector
 * contract. The providers are captured by the constructor or create, and injectMembers pulls one
 * value from each and passes it to a static setter. Each setter writes the fragment's field
 * directly, so those fields must stay non-private and keep these names.
 */
package com.meltarix.portal.android.onlinestorage.preferences.about;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutPreferenceFragment_MembersInjector
    implements MembersInjector<AboutPreferenceFragment> {
  private final Provider<HostApi> hostApiProvider;

  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  private final Provider<DevelopmentConfig> developmentConfigProvider;

  private final Provider<Tracker> trackerProvider;

  public AboutPreferenceFragment_MembersInjector(
      Provider<HostApi> hostApiProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<Tracker> trackerProvider) {
    this.hostApiProvider = hostApiProvider;
    this.customTabsLauncherProvider = customTabsLauncherProvider;
    this.developmentConfigProvider = developmentConfigProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<AboutPreferenceFragment> create(
      Provider<HostApi> hostApiProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<Tracker> trackerProvider) {
    // create only forwards to the constructor, so both yield the same kind of injector.
    return new AboutPreferenceFragment_MembersInjector(
        hostApiProvider,
        customTabsLauncherProvider,
        developmentConfigProvider,
        trackerProvider);
  }

  @Override
  public void injectMembers(AboutPreferenceFragment instance) {
    // Fields are filled in the order host API, custom-tabs launcher, development config, tracker.
    // Each get call happens once per injection, so whether fragments share an instance depends on
    // each provider's scope.
    injectHostApi(instance, hostApiProvider.get());
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
    injectDevelopmentConfig(instance, developmentConfigProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Each static setter assigns one field with no check and can be used on its own when a single
   * dependency has to be set without a provider.
   */
  public static void injectHostApi(AboutPreferenceFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectCustomTabsLauncher(
      AboutPreferenceFragment instance, CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }

  public static void injectDevelopmentConfig(
      AboutPreferenceFragment instance, DevelopmentConfig developmentConfig) {
    instance.developmentConfig = developmentConfig;
  }

  public static void injectTracker(AboutPreferenceFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
