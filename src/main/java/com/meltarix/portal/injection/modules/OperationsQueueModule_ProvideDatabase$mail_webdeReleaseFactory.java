/*
 * Produces the OperationStoreDatabase by reading a Context from contextProvider and passing it to
 * OperationsQueueModule.provideDatabase$mail_webdeRelease. Its output type is the input that the
 * OperationStoreDao factory asks for.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.queue.persistence.OperationStoreDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OperationsQueueModule_ProvideDatabase$mail_webdeReleaseFactory implements Factory<OperationStoreDatabase> {
  private final OperationsQueueModule module;

  private final Provider<Context> contextProvider;

  public OperationsQueueModule_ProvideDatabase$mail_webdeReleaseFactory(
      OperationsQueueModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OperationStoreDatabase get() {
    // The Context is requested at call time rather than stored, so the factory can be constructed
    // before a Context is needed. Each get() asks the module again.
    return proxyProvideDatabase$mail_webdeRelease(module, contextProvider.get());
  }

  public static OperationsQueueModule_ProvideDatabase$mail_webdeReleaseFactory create(
      OperationsQueueModule module, Provider<Context> contextProvider) {
    return new OperationsQueueModule_ProvideDatabase$mail_webdeReleaseFactory(module, contextProvider);
  }

  public static OperationStoreDatabase proxyProvideDatabase$mail_webdeRelease(
      OperationsQueueModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDatabase$mail_webdeRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
