/*
 * Supplies PowerManagerHelper instances to Dagger. get builds a new helper from the Context
 * provider on every call, with no caching, while newPowerManagerHelper constructs one directly
 * from a given Context without a provider.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PowerManagerHelper_Factory implements Factory<PowerManagerHelper> {
  private final Provider<Context> contextProvider;

  public PowerManagerHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManagerHelper get() {
    return new PowerManagerHelper(contextProvider.get());
  }

  public static PowerManagerHelper_Factory create(Provider<Context> contextProvider) {
    return new PowerManagerHelper_Factory(contextProvider);
  }

  public static PowerManagerHelper newPowerManagerHelper(Context context) {
    return new PowerManagerHelper(context);
  }
}
