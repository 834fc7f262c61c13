/*
 * Dagger members injector for the operationQueue, preferences and crashManager fields of
 * RetryOperationsJob. injectMembers takes one value from each stored provider at call time and
 * passes it to the matching static setter. The setters are public, so other generated code can
 * call them with values it already holds.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.queue.OperationQueue;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing RetryOperationsJob from providers.
 */
public final class RetryOperationsJob_MembersInjector implements MembersInjector<RetryOperationsJob> {
  /**
   * The providers are kept instead of their values, so each injection resolves them anew.
   */
  private final Provider<OperationQueue> operationQueueProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CrashManager> crashManagerProvider;

  public RetryOperationsJob_MembersInjector(Provider<OperationQueue> operationQueueProvider, Provider<Preferences> preferencesProvider, Provider<CrashManager> crashManagerProvider) {
    this.operationQueueProvider = operationQueueProvider;
    this.preferencesProvider = preferencesProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  public static MembersInjector<RetryOperationsJob> create(Provider<OperationQueue> operationQueueProvider, Provider<Preferences> preferencesProvider, Provider<CrashManager> crashManagerProvider) {
    return new RetryOperationsJob_MembersInjector(operationQueueProvider, preferencesProvider, crashManagerProvider);
  }

  /**
   * Sets the fields in declaration order; a provider that throws leaves the later fields null.
   */
  @Override
  public void injectMembers(RetryOperationsJob instance) {
    injectOperationQueue(instance, operationQueueProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  /**
   * Direct assignment, possible because the field is package-visible.
   */
  public static void injectOperationQueue(RetryOperationsJob instance, OperationQueue operationQueue) {
    instance.operationQueue = operationQueue;
  }

  /**
   * Sets the preferences whose account list decides whether the job does any work at all.
   */
  public static void injectPreferences(RetryOperationsJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCrashManager(RetryOperationsJob instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}
