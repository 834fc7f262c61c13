/*
 * Dagger factory for CrashReporter. The static proxy calls provideCrashReporter, which asks the
 * module's HostApi for its reporter, so a host that has no reporter causes a NullPointerException
 * here with the "Cannot return null" message. create is equivalent to the constructor.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCrashReporterFactory implements Factory<CrashReporter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCrashReporterFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CrashReporter get() {
    return proxyProvideCrashReporter(module);
  }

  public static ApplicationModule_ProvideCrashReporterFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideCrashReporterFactory(module);
  }

  public static CrashReporter proxyProvideCrashReporter(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideCrashReporter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
