/*
 * Dagger factory that builds a new AppMessageDispatcher from a Context on each get. create wraps a
 * Context provider, while newAppMessageDispatcher takes a Context directly.
 */
package com.meltarix.portal.event.stream;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppMessageDispatcher_Factory implements Factory<AppMessageDispatcher> {
  private final Provider<Context> contextProvider;

  public AppMessageDispatcher_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppMessageDispatcher get() {
    // The provider is asked for a Context on every call, so each dispatcher gets whatever Context
    // the provider returns at that moment.
    return new AppMessageDispatcher(contextProvider.get());
  }

  public static AppMessageDispatcher_Factory create(Provider<Context> contextProvider) {
    return new AppMessageDispatcher_Factory(contextProvider);
  }

  /** Proxies {@link AppMessageDispatcher#AppMessageDispatcher(Context)}. */
  public static AppMessageDispatcher newAppMessageDispatcher(Context context) {
    return new AppMessageDispatcher(context);
  }
}
