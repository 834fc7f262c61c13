/*
 * Dagger factory for FeatureProvider that holds one provider per constructor dependency. On each
 * get it asks every provider for a value and passes the results in the constructor's parameter
 * order. create builds the factory from those providers. newFeatureProvider calls the constructor
 * directly with already-resolved objects. Because get constructs a new FeatureProvider each time,
 * every call also builds a new set of Feature objects.
 */
package com.meltarix.portal.featuretoggle.features;

import android.content.Context;

import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureProvider_Factory implements Factory<FeatureProvider> {
  /**
   * Providers are stored unresolved, so no dependency is obtained until get runs.
   */
  private final Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;
  private final Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider;
  private final Provider<FeaturesConfigBlock> featuresConfigBlockProvider;
  private final Provider<Context> contextProvider;
  private final Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider;

  public FeatureProvider_Factory(
      Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider,
      Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider,
      Provider<FeaturesConfigBlock> featuresConfigBlockProvider,
      Provider<Context> contextProvider,
      Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider) {
    this.crashTrackingConfigBlockProvider = crashTrackingConfigBlockProvider;
    this.smartInboxConfigBlockProvider = smartInboxConfigBlockProvider;
    this.featuresConfigBlockProvider = featuresConfigBlockProvider;
    this.contextProvider = contextProvider;
    this.smartInboxAccountBrandMatcherProvider = smartInboxAccountBrandMatcherProvider;
  }

  @Override
  public FeatureProvider get() {
    // Arguments follow the constructor's order: crash tracking, smart inbox, features block,
    // context, brand matcher. All five are distinct types, so a swap fails to compile. Reordering
    // FeatureProvider's parameters still needs matching changes here, in create's callers and in
    // newFeatureProvider.
    return new FeatureProvider(
        crashTrackingConfigBlockProvider.get(),
        smartInboxConfigBlockProvider.get(),
        featuresConfigBlockProvider.get(),
        contextProvider.get(),
        smartInboxAccountBrandMatcherProvider.get());
  }

  public static FeatureProvider_Factory create(
      Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider,
      Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider,
      Provider<FeaturesConfigBlock> featuresConfigBlockProvider,
      Provider<Context> contextProvider,
      Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider) {
    return new FeatureProvider_Factory(
        crashTrackingConfigBlockProvider,
        smartInboxConfigBlockProvider,
        featuresConfigBlockProvider,
        contextProvider,
        smartInboxAccountBrandMatcherProvider);
  }

  /** Proxies {@link FeatureProvider#FeatureProvider(CrashTrackingConfigBlock, SmartInboxConfigBlock,FeaturesConfigBlock,Context, SmartInboxAccountBrandMatcher)}. */
  public static FeatureProvider newFeatureProvider(
      CrashTrackingConfigBlock crashTrackingConfigBlock,
      SmartInboxConfigBlock smartInboxConfigBlock,
      FeaturesConfigBlock featuresConfigBlock,
      Context context,
      SmartInboxAccountBrandMatcher smartInboxAccountBrandMatcher) {
    // Uses the given objects as they are, with no Provider involved, so the caller must supply
    // every dependency itself.
    return new FeatureProvider(
            crashTrackingConfigBlock,
            smartInboxConfigBlock,
            featuresConfigBlock,
            context,
            smartInboxAccountBrandMatcher);
  }
}
