/*
 * Supplies SmartInboxViewCounter instances to the dependency-injection graph. get builds a counter
 * from the Context the provider returns at that moment, create wraps a provider, and the static
 * helper builds one straight from a given Context.
 */
package com.meltarix.portal.smartinbox;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartInboxViewCounter_Factory implements Factory<SmartInboxViewCounter> {
  private final Provider<Context> contextProvider;

  public SmartInboxViewCounter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SmartInboxViewCounter get() {
    // Each call constructs a new counter, because nothing is cached in this factory.
    return new SmartInboxViewCounter(contextProvider.get());
  }

  public static SmartInboxViewCounter_Factory create(Provider<Context> contextProvider) {
    return new SmartInboxViewCounter_Factory(contextProvider);
  }

  public static SmartInboxViewCounter newSmartInboxViewCounter(Context context) {
    return new SmartInboxViewCounter(context);
  }
}
