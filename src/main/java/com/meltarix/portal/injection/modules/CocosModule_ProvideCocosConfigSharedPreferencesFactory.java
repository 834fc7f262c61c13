/*
 * Supplies the SharedPreferences that CocosModule's provideCocosConfigSharedPreferences returns
 * for a Context, which is resolved from its provider at each get. The static proxy calls the
 * module and throws on a null result.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideCocosConfigSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final CocosModule module;

  private final Provider<Context> contextProvider;

  public CocosModule_ProvideCocosConfigSharedPreferencesFactory(CocosModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The context is fetched on every call and the module is called every time. Nothing here
    // reuses an earlier SharedPreferences object.
    return proxyProvideCocosConfigSharedPreferences(module, contextProvider.get());
  }

  public static CocosModule_ProvideCocosConfigSharedPreferencesFactory create(CocosModule module,
      Provider<Context> contextProvider) {
    return new CocosModule_ProvideCocosConfigSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences proxyProvideCocosConfigSharedPreferences(CocosModule instance, Context context) {
    // A null SharedPreferences from the module throws a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(instance.provideCocosConfigSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
