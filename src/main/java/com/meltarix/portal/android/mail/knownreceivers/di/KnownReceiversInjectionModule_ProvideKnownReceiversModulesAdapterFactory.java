/*
 * Supplies the KnownReceiversModuleAdapter by calling
 * KnownReceiversInjectionModule.provideKnownReceiversModulesAdapter on every get, with no other
 * dependencies. create ties the factory to one module instance, and the component caches the
 * result through SingleCheck. A null adapter from the module raises a NullPointerException with
 * the given message instead of being injected.
 */
package com.meltarix.portal.android.mail.knownreceivers.di;

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KnownReceiversInjectionModule_ProvideKnownReceiversModulesAdapterFactory implements Factory<KnownReceiversModuleAdapter> {
  private final KnownReceiversInjectionModule module;

  public KnownReceiversInjectionModule_ProvideKnownReceiversModulesAdapterFactory(
      KnownReceiversInjectionModule module) {
    this.module = module;
  }

  @Override
  public KnownReceiversModuleAdapter get() {
    return proxyProvideKnownReceiversModulesAdapter(module);
  }

  public static KnownReceiversInjectionModule_ProvideKnownReceiversModulesAdapterFactory create(
      KnownReceiversInjectionModule module) {
    return new KnownReceiversInjectionModule_ProvideKnownReceiversModulesAdapterFactory(module);
  }

  /**
   * Being static, this lets a caller that already holds the module get the adapter with the same
   * null check, without building a factory.
   */
  public static KnownReceiversModuleAdapter proxyProvideKnownReceiversModulesAdapter(
      KnownReceiversInjectionModule instance) {
    return Preconditions.checkNotNull(instance.provideKnownReceiversModulesAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
