/*
 * Sets the injected Context on a RESTPushRegistrar, getting it from the provider each time
 * injectMembers runs. injectContext writes the package-private field directly, so callers can also
 * supply a Context themselves.
 */
package com.meltarix.portal.core.restmail;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RESTPushRegistrar_MembersInjector implements MembersInjector<RESTPushRegistrar> {
  private final Provider<Context> contextProvider;

  public RESTPushRegistrar_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RESTPushRegistrar> create(Provider<Context> contextProvider) {
      return new RESTPushRegistrar_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(RESTPushRegistrar instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(RESTPushRegistrar instance, Context context) {
    instance.context = context;
  }
}
