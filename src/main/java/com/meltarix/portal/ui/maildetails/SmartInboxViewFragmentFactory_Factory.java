/*
 * Supplies SmartInboxViewFragmentFactory to Dagger; get() resolves the FeatureManager provider and
 * builds a new instance on each call, while create and newSmartInboxViewFragmentFactory offer
 * static ways to get the factory or build directly.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartInboxViewFragmentFactory_Factory implements Factory<SmartInboxViewFragmentFactory> {
  private final Provider<FeatureManager> featureManagerProvider;

  public SmartInboxViewFragmentFactory_Factory(Provider<FeatureManager> featureManagerProvider) {
	  this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public SmartInboxViewFragmentFactory get() {
    // Each call yields a separate instance; no result is cached here.
    return new SmartInboxViewFragmentFactory(featureManagerProvider.get());
  }

  public static SmartInboxViewFragmentFactory_Factory create(
      Provider<FeatureManager> featureManagerProvider) {
    return new SmartInboxViewFragmentFactory_Factory(featureManagerProvider);
  }

  /**
   * Builds an instance from a FeatureManager the caller already has.
   */
  public static SmartInboxViewFragmentFactory newSmartInboxViewFragmentFactory(
      FeatureManager featureManager) {
    return new SmartInboxViewFragmentFactory(featureManager);
  }
}
