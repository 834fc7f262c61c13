/*
 * Supplies the CancellableExecutor by delegating get() to
 * ApplicationModule.provideTransferServiceExecutor through a static null-checking proxy. The
 * TransferQueueHelper factory in this package takes a Provider of this same type as one of its
 * inputs.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTransferServiceExecutorFactory
    implements Factory<CancellableExecutor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTransferServiceExecutorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CancellableExecutor get() {
    return proxyProvideTransferServiceExecutor(module);
  }

  public static ApplicationModule_ProvideTransferServiceExecutorFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideTransferServiceExecutorFactory(module);
  }

  /**
   * A null executor from the module is rejected here, so anyone receiving the result can skip a
   * null check.
   */
  public static CancellableExecutor proxyProvideTransferServiceExecutor(
      ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideTransferServiceExecutor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
