/*
 * Fills the five injected fields of the onboarding view model factory. injectMembers takes one
 * object from each provider and assigns it directly to its field, so the fields must stay
 * non-private, and the factory can rely on them only after this has run. The static inject methods
 * each set one field from a value the caller passes, without touching the providers.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper;
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingViewModelFactory_MembersInjector implements MembersInjector<OnboardingViewModelFactory> {
  /**
   * There is one provider per field, and a provider is asked only when injectMembers runs, not
   * when this injector is built.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider;

  private final Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;

  /**
   * Only stores the providers and fetches nothing yet, so a dependency that can't be built shows
   * up only at injection.
   */
  public OnboardingViewModelFactory_MembersInjector(Provider<Preferences> preferencesProvider, Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider, Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider, Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider) {
    this.preferencesProvider = preferencesProvider;
    this.userAccountPermissionsLoaderProvider = userAccountPermissionsLoaderProvider;
    this.networkWatcherWrapperProvider = networkWatcherWrapperProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.onboardingTrackerHelperProvider = onboardingTrackerHelperProvider;
  }

  /**
   * Same as the constructor; it hands the injector back under its MembersInjector type.
   */
  public static MembersInjector<OnboardingViewModelFactory> create(Provider<Preferences> preferencesProvider, Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider, Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider, Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider) {
    return new OnboardingViewModelFactory_MembersInjector(preferencesProvider, userAccountPermissionsLoaderProvider, networkWatcherWrapperProvider, mailCommunicatorProviderProvider, onboardingTrackerHelperProvider);
  }

  @Override
  public void injectMembers(OnboardingViewModelFactory instance) {
    // Each provider's get() runs exactly once per injection. Whether it returns a shared or a new
    // object depends on the provider, so two injected factories need not share these dependencies.
    injectPreferences(instance, preferencesProvider.get());
    injectUserAccountPermissionsLoader(instance, userAccountPermissionsLoaderProvider.get());
    injectNetworkWatcherWrapper(instance, networkWatcherWrapperProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    // The tracker helper is set last, so an exception from an earlier get() leaves it and the
    // fields after the failing one unset.
    injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
  }

  public static void injectPreferences(OnboardingViewModelFactory instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectUserAccountPermissionsLoader(OnboardingViewModelFactory instance, UserAccountPermissionsLoader userAccountPermissionsLoader) {
    instance.userAccountPermissionsLoader = userAccountPermissionsLoader;
  }

  public static void injectNetworkWatcherWrapper(OnboardingViewModelFactory instance, NetworkWatcherWrapper networkWatcherWrapper) {
    instance.networkWatcherWrapper = networkWatcherWrapper;
  }

  public static void injectMailCommunicatorProvider(OnboardingViewModelFactory instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectOnboardingTrackerHelper(OnboardingViewModelFactory instance, OnboardingTrackerHelper onboardingTrackerHelper) {
    instance.onboardingTrackerHelper = onboardingTrackerHelper;
  }
}
