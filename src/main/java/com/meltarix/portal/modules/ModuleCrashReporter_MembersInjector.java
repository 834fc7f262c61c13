/*
 * A Dagger MembersInjector that fills ModuleCrashReporter's crashManager field from a Provider. It
 * can be built through create or the constructor. injectMembers pulls one CrashManager per call
 * and assigns it through the static helper.
 */
package com.meltarix.portal.modules;

import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModuleCrashReporter_MembersInjector implements MembersInjector<ModuleCrashReporter> {
  private final Provider<CrashManager> crashManagerProvider;

  public ModuleCrashReporter_MembersInjector(Provider<CrashManager> crashManagerProvider) {
    this.crashManagerProvider = crashManagerProvider;
  }

  public static MembersInjector<ModuleCrashReporter> create(
      Provider<CrashManager> crashManagerProvider) {
    return new ModuleCrashReporter_MembersInjector(crashManagerProvider);
  }

  @Override
  public void injectMembers(ModuleCrashReporter instance) {
    // Calls the provider each time an instance is injected; whether that yields a shared instance
    // depends on the binding's scope.
    injectCrashManager(instance, crashManagerProvider.get());
  }

  public static void injectCrashManager(
      ModuleCrashReporter instance, CrashManager crashManager) {
    // Writes the package-private field directly, which is why this class sits in the same package.
    instance.crashManager = crashManager;
  }
}
