/*
 * Supplies AppStats to the injection graph. get, create and the static builder mirror each other,
 * and every path ends in the same AppStats(Context) constructor.
 */
package com.meltarix.portal.stats;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStats_Factory implements Factory<AppStats> {
  private final Provider<Context> contextProvider;

  public AppStats_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppStats get() {
    // The Context is fetched from the provider on every call, so a new AppStats is built each
    // time.
    return new AppStats(contextProvider.get());
  }

  public static AppStats_Factory create(Provider<Context> contextProvider) {
    return new AppStats_Factory(contextProvider);
  }

  public static AppStats newAppStats(Context context) {
    return new AppStats(context);
  }
}
