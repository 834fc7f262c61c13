/*
 * Dagger factory for FileNotificationManager, the only factory in this group besides the PCL one
 * to take a dependency. It holds a Context provider alongside the module and resolves that
 * provider on each get before calling the static proxy. The proxy passes the context to
 * provideFileNotificationManager and throws a NullPointerException if the result is null.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.FileNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFileNotificationManagerFactory implements Factory<FileNotificationManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideFileNotificationManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileNotificationManager get() {
    // The context is fetched from its provider here, at request time, rather than stored when the
    // factory is constructed.
    return proxyProvideFileNotificationManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideFileNotificationManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    // Equivalent to calling the constructor with the module and the context provider.
    return new ApplicationModule_ProvideFileNotificationManagerFactory(module, contextProvider);
  }

  public static FileNotificationManager proxyProvideFileNotificationManager(
      ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideFileNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
