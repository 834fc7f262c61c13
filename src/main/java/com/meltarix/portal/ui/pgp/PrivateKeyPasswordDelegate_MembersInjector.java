/*
 * Dagger injector for PrivateKeyPasswordDelegate. On injectMembers it takes a Context from its
 * provider and writes it into the delegate's package-private field, one get() per call. The static
 * injectContext does that single write.
 */
package com.meltarix.portal.ui.pgp;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivateKeyPasswordDelegate_MembersInjector implements MembersInjector<PrivateKeyPasswordDelegate> {
  private final Provider<Context> contextProvider;

  public PrivateKeyPasswordDelegate_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PrivateKeyPasswordDelegate> create(Provider<Context> contextProvider) {
    return new PrivateKeyPasswordDelegate_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(PrivateKeyPasswordDelegate instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(PrivateKeyPasswordDelegate instance, Context context) {
    instance.context = context;
  }
}
