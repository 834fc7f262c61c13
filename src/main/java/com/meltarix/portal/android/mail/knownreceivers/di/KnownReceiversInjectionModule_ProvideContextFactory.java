/*
 * Supplies the Android Context for the known-receivers graph by calling
 * KnownReceiversInjectionModule.provideContext on each get. The static proxy turns a null result
 * into a NullPointerException with the given message, so a missing context fails at injection
 * instead of later in whatever uses it.
 */
package com.meltarix.portal.android.mail.knownreceivers.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KnownReceiversInjectionModule_ProvideContextFactory implements Factory<Context> {
  private final KnownReceiversInjectionModule module;

  public KnownReceiversInjectionModule_ProvideContextFactory(
      KnownReceiversInjectionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyProvideContext(module);
  }

  public static KnownReceiversInjectionModule_ProvideContextFactory create(
      KnownReceiversInjectionModule module) {
    return new KnownReceiversInjectionModule_ProvideContextFactory(module);
  }

  public static Context proxyProvideContext(KnownReceiversInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
