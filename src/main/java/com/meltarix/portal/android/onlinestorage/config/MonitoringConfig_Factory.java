/*
 * Dagger factory for MonitoringConfig, built from a Context and a BucketLogStore. Both are
 * obtained through providers, so they are resolved only when get() runs. The static helpers either
 * wrap providers (create) or build without any (newMonitoringConfig).
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.monitoring.BucketLogStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MonitoringConfig_Factory implements Factory<MonitoringConfig> {
  private final Provider<Context> contextProvider;

  private final Provider<BucketLogStore> bucketLogStoreProvider;

  public MonitoringConfig_Factory(Provider<Context> contextProvider, Provider<BucketLogStore> bucketLogStoreProvider) {
    this.contextProvider = contextProvider;
    this.bucketLogStoreProvider = bucketLogStoreProvider;
  }

  @Override
  public MonitoringConfig get() {
    // Both providers are queried on every get(), and a new MonitoringConfig is built each time;
    // whether the BucketLogStore is shared depends on its provider.
    return new MonitoringConfig(contextProvider.get(), bucketLogStoreProvider.get());
  }

  public static MonitoringConfig_Factory create(Provider<Context> contextProvider, Provider<BucketLogStore> bucketLogStoreProvider) {
    return new MonitoringConfig_Factory(contextProvider, bucketLogStoreProvider);
  }

  /**
   * Direct construction for callers that already hold both dependencies.
   */
  public static MonitoringConfig newMonitoringConfig(Context context, BucketLogStore bucketLogStore) {
    return new MonitoringConfig(context, bucketLogStore);
  }
}
