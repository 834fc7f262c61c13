/*
 * Dagger factory for SmartInboxSettingsAccountFilter, holding one provider per constructor
 * argument: application, preferences, feature manager and brand matcher. get reads every provider
 * on each call and builds a new filter, so sharing depends on how those providers are scoped.
 * create wraps the providers for the component, and newSmartInboxSettingsAccountFilter builds a
 * filter directly from instances.
 */
package com.meltarix.portal.ui.smartinbox;

import android.app.Application;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartInboxSettingsAccountFilter_Factory implements Factory<SmartInboxSettingsAccountFilter> {
  private final Provider<Application> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider;

  public SmartInboxSettingsAccountFilter_Factory(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider,
      Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.smartInboxAccountBrandMatcherProvider = smartInboxAccountBrandMatcherProvider;
  }

  @Override
  public SmartInboxSettingsAccountFilter get() {
    // The argument order must match the Kotlin constructor: application, preferences, feature
    // manager, brand matcher. All four are non-null parameters there, so a provider yielding null
    // fails when the filter is constructed.
    return new SmartInboxSettingsAccountFilter(applicationProvider.get(), preferencesProvider.get(), featureManagerProvider.get(), smartInboxAccountBrandMatcherProvider.get());
  }

  public static SmartInboxSettingsAccountFilter_Factory create(
      Provider<Application> applicationProvider, Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider) {
    return new SmartInboxSettingsAccountFilter_Factory(applicationProvider, preferencesProvider, featureManagerProvider, smartInboxAccountBrandMatcherProvider);
  }

  public static SmartInboxSettingsAccountFilter newSmartInboxSettingsAccountFilter(
      Application application, Preferences preferences, FeatureManager featureManager,
      SmartInboxAccountBrandMatcher smartInboxAccountBrandMatcher) {
    // Builds straight from instances and bypasses the providers. Each call gives a new filter.
    return new SmartInboxSettingsAccountFilter(application, preferences, featureManager, smartInboxAccountBrandMatcher);
  }
}
