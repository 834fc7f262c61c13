/*
 * Dagger Factory for BucketLogStore. Each get() builds a new store from the Context provider, so
 * nothing is cached here.
 */
package com.meltarix.portal.android.onlinestorage.monitoring;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BucketLogStore_Factory implements Factory<BucketLogStore> {
  private final Provider<Context> contextProvider;

  public BucketLogStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BucketLogStore get() {
    return new BucketLogStore(contextProvider.get());
  }

  public static BucketLogStore_Factory create(Provider<Context> contextProvider) {
    return new BucketLogStore_Factory(contextProvider);
  }

  /**
   * Builds a store directly from a Context, without a provider.
   */
  public static BucketLogStore newBucketLogStore(Context context) {
    return new BucketLogStore(context);
  }
}
