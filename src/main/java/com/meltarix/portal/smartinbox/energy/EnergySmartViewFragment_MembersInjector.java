/*
 * Fills the energy smart view fragment's view model factory and feature manager fields from the
 * providers it was built with. injectMembers fetches one value from each provider and writes it
 * through the matching static method, which the dependency graph can also call on its own.
 */
package com.meltarix.portal.smartinbox.energy;

import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnergySmartViewFragment_MembersInjector implements MembersInjector<EnergySmartViewFragment> {
  private final Provider<EnergySmartViewFragmentViewModelFactory> energySmartViewFragmentViewModelFactoryProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  public EnergySmartViewFragment_MembersInjector(Provider<EnergySmartViewFragmentViewModelFactory> energySmartViewFragmentViewModelFactoryProvider, Provider<FeatureManager> featureManagerProvider) {
    this.energySmartViewFragmentViewModelFactoryProvider = energySmartViewFragmentViewModelFactoryProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  /**
   * Same as the constructor; the providers are only read when injectMembers runs.
   */
  public static MembersInjector<EnergySmartViewFragment> create(Provider<EnergySmartViewFragmentViewModelFactory> energySmartViewFragmentViewModelFactoryProvider, Provider<FeatureManager> featureManagerProvider) {
    return new EnergySmartViewFragment_MembersInjector(energySmartViewFragmentViewModelFactoryProvider, featureManagerProvider);
  }

  @Override
  public void injectMembers(EnergySmartViewFragment instance) {
    // Each injection asks the providers again, so whether two fragments share a factory depends on
    // how the providers are bound.
    injectEnergySmartViewFragmentViewModelFactory(instance, energySmartViewFragmentViewModelFactoryProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay visible to this package; the same holds for
   * the feature manager below.
   */
  public static void injectEnergySmartViewFragmentViewModelFactory(EnergySmartViewFragment instance, EnergySmartViewFragmentViewModelFactory energySmartViewFragmentViewModelFactory) {
    instance.energySmartViewFragmentViewModelFactory = energySmartViewFragmentViewModelFactory;
  }

  public static void injectFeatureManager(EnergySmartViewFragment instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}
