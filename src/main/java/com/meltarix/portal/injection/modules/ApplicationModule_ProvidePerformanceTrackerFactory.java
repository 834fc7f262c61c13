/*
 * Supplies the PerformanceTracker by passing the MailApplication from its provider to the module's
 * providePerformanceTracker. The application is resolved only when get runs, not when the factory
 * is created. The static proxy calls the module and rejects a null return.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.tracking.PerformanceTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePerformanceTrackerFactory implements Factory<PerformanceTracker> {
  private final ApplicationModule module;

  private final Provider<MailApplication> mailApplicationProvider;

  public ApplicationModule_ProvidePerformanceTrackerFactory(ApplicationModule module,
      Provider<MailApplication> mailApplicationProvider) {
    this.module = module;
    this.mailApplicationProvider = mailApplicationProvider;
  }

  @Override
  public PerformanceTracker get() {
    // The application provider is asked on every get, and the module is called again each time,
    // because this factory stores no tracker.
    return proxyProvidePerformanceTracker(module, mailApplicationProvider.get());
  }

  public static ApplicationModule_ProvidePerformanceTrackerFactory create(ApplicationModule module,
      Provider<MailApplication> mailApplicationProvider) {
    return new ApplicationModule_ProvidePerformanceTrackerFactory(module, mailApplicationProvider);
  }

  public static PerformanceTracker proxyProvidePerformanceTracker(ApplicationModule instance, MailApplication mailApplication) {
    // Throws a NullPointerException with the message shown if the module returns null.
    return Preconditions.checkNotNull(instance.providePerformanceTracker(mailApplication), "Cannot return null from a non-@Nullable @Provides method");
  }
}
