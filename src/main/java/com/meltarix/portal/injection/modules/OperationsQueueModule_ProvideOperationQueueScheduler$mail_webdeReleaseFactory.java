/*
 * Supplies an RxJava Scheduler by calling
 * OperationsQueueModule.provideOperationQueueScheduler$mail_webdeRelease on every get(), using
 * only the stored module.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class OperationsQueueModule_ProvideOperationQueueScheduler$mail_webdeReleaseFactory implements Factory<Scheduler> {
  private final OperationsQueueModule module;

  public OperationsQueueModule_ProvideOperationQueueScheduler$mail_webdeReleaseFactory(
      OperationsQueueModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return proxyProvideOperationQueueScheduler$mail_webdeRelease(module);
  }

  public static OperationsQueueModule_ProvideOperationQueueScheduler$mail_webdeReleaseFactory create(
      OperationsQueueModule module) {
    return new OperationsQueueModule_ProvideOperationQueueScheduler$mail_webdeReleaseFactory(module);
  }

  public static Scheduler proxyProvideOperationQueueScheduler$mail_webdeRelease(
      OperationsQueueModule instance) {
    // If the module returns a null Scheduler, checkNotNull throws a NullPointerException with the
    // message below rather than handing null back to the caller.
    return Preconditions.checkNotNull(instance.provideOperationQueueScheduler$mail_webdeRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
