/*
 * Exposes the module's provideOkhttpClient() as a Dagger Factory that calls the module on every
 * get(). The component caches the client with SingleCheck before handing it to the domain fetcher.
 */
package com.meltarix.portal.android.mail.emig.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class EmigDomainsInjectionModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  private final EmigDomainsInjectionModule module;

  public EmigDomainsInjectionModule_ProvideOkhttpClientFactory(
      EmigDomainsInjectionModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return proxyProvideOkhttpClient(module);
  }

  public static EmigDomainsInjectionModule_ProvideOkhttpClientFactory create(
      EmigDomainsInjectionModule module) {
    return new EmigDomainsInjectionModule_ProvideOkhttpClientFactory(module);
  }

  public static OkHttpClient proxyProvideOkhttpClient(EmigDomainsInjectionModule instance) {
    // Fails with a NullPointerException and this message if the module returns no client.
    return Preconditions.checkNotNull(instance.provideOkhttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
