/*
 * Dagger factory that builds a UserAgentCreator from a Context. create wraps the given Provider in
 * a new factory, and get asks that provider for a Context on every call and builds a new creator.
 * newUserAgentCreator takes a Context directly and uses no provider.
 */
package com.meltarix.portal.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAgentCreator_Factory implements Factory<UserAgentCreator> {
  private final Provider<Context> contextProvider;

  public UserAgentCreator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAgentCreator get() {
    return new UserAgentCreator(contextProvider.get());
  }

  public static UserAgentCreator_Factory create(Provider<Context> contextProvider) {
    return new UserAgentCreator_Factory(contextProvider);
  }

  public static UserAgentCreator newUserAgentCreator(Context context) {
    return new UserAgentCreator(context);
  }
}
