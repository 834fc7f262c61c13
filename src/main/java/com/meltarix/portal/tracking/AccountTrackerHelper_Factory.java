/*
 * Lets the dependency graph build AccountTrackerHelper. It keeps one provider per constructor
 * argument and reads all three whenever an instance is asked for. The static methods cover
 * building the factory itself and building a helper from ready values.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.account.Preferences;
import java.util.concurrent.ExecutorService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AccountTrackerHelper; get() builds a new instance on every call.
 */
public final class AccountTrackerHelper_Factory implements Factory<AccountTrackerHelper> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ExecutorService> executorServiceProvider;

  public AccountTrackerHelper_Factory(Provider<Preferences> preferencesProvider, Provider<Tracker> trackerProvider, Provider<ExecutorService> executorServiceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.trackerProvider = trackerProvider;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public AccountTrackerHelper get() {
    // Each provider is read anew here, so whether instances share arguments depends on the
    // providers' own scoping.
    return new AccountTrackerHelper(preferencesProvider.get(), trackerProvider.get(), executorServiceProvider.get());
  }

  public static AccountTrackerHelper_Factory create(Provider<Preferences> preferencesProvider, Provider<Tracker> trackerProvider, Provider<ExecutorService> executorServiceProvider) {
    return new AccountTrackerHelper_Factory(preferencesProvider, trackerProvider, executorServiceProvider);
  }

  /**
   * Bypasses the providers and passes the given values straight to the constructor.
   */
  public static AccountTrackerHelper newAccountTrackerHelper(Preferences preferences, Tracker tracker, ExecutorService executorService) {
    return new AccountTrackerHelper(preferences, tracker, executorService);
  }
}
