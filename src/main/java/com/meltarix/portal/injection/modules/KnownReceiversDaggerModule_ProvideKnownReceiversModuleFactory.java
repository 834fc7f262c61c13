/*
 * Supplies the KnownReceiversRepo binding: get() hands the stored KnownReceiversDaggerModule to a
 * static helper, which calls provideKnownReceiversModule and throws if the result is null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory implements Factory<KnownReceiversRepo> {
  /**
   * The module is held for the factory's lifetime. The factory caches nothing itself, so each
   * get() calls provideKnownReceiversModule again.
   */
  private final KnownReceiversDaggerModule module;

  public KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory(KnownReceiversDaggerModule module) {
    this.module = module;
  }

  @Override
  public KnownReceiversRepo get() {
    return proxyProvideKnownReceiversModule(module);
  }

  public static KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory create(
      KnownReceiversDaggerModule module) {
    return new KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory(module);
  }

  public static KnownReceiversRepo proxyProvideKnownReceiversModule(
      KnownReceiversDaggerModule instance) {
    return Preconditions.checkNotNull(instance.provideKnownReceiversModule(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
