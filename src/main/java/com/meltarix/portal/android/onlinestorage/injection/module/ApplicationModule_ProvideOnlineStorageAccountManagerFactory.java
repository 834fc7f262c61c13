/*
 * Supplies the OnlineStorageAccountManager by calling
 * ApplicationModule.provideOnlineStorageAccountManager, which takes no arguments, so the module is
 * this factory's only state. Each get() calls the module again and throws with the message below
 * if the result is null.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideOnlineStorageAccountManagerFactory
    implements Factory<OnlineStorageAccountManager> {
  private final ApplicationModule module;

  /**
   * The module is not dereferenced until get() runs, so a null passed here only surfaces later, as
   * a NullPointerException from the proxy.
   */
  public ApplicationModule_ProvideOnlineStorageAccountManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public OnlineStorageAccountManager get() {
    return proxyProvideOnlineStorageAccountManager(module);
  }

  public static ApplicationModule_ProvideOnlineStorageAccountManagerFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideOnlineStorageAccountManagerFactory(module);
  }

  public static OnlineStorageAccountManager proxyProvideOnlineStorageAccountManager(
      ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideOnlineStorageAccountManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
