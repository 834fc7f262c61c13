/*
 * Supplies the ReachTracker by calling the module's provideReachTracker with the MailApplication
 * that its provider returns at call time. Each get repeats both the provider call and the module
 * call. The static proxy rejects a null tracker.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.tracking.ReachTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideReachTrackerFactory implements Factory<ReachTracker> {
  private final ApplicationModule module;

  private final Provider<MailApplication> mailApplicationProvider;

  public ApplicationModule_ProvideReachTrackerFactory(ApplicationModule module,
      Provider<MailApplication> mailApplicationProvider) {
    this.module = module;
    this.mailApplicationProvider = mailApplicationProvider;
  }

  @Override
  public ReachTracker get() {
    // The application is looked up on each call rather than once at construction, so the factory
    // can be created before the application is available from the provider.
    return proxyProvideReachTracker(module, mailApplicationProvider.get());
  }

  public static ApplicationModule_ProvideReachTrackerFactory create(ApplicationModule module,
      Provider<MailApplication> mailApplicationProvider) {
    return new ApplicationModule_ProvideReachTrackerFactory(module, mailApplicationProvider);
  }

  public static ReachTracker proxyProvideReachTracker(ApplicationModule instance, MailApplication mailApplication) {
    // If the module returns null, this throws a NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.provideReachTracker(mailApplication), "Cannot return null from a non-@Nullable @Provides method");
  }
}
