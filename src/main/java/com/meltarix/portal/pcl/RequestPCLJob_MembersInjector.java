/*
 * Fills the eight injected fields of a RequestPCLJob that already exists, taking each value from
 * its own Provider. A component builds the injector with create and then calls injectMembers on
 * each job instance. The static inject methods can also be called alone to set a single field to a
 * given value. The injector stores only Providers, never the values, so every injectMembers call
 * asks each Provider again.
 */
package com.meltarix.portal.pcl;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestPCLJob_MembersInjector implements MembersInjector<RequestPCLJob> {
  /**
   * Whether get returns a shared or a fresh SmartInboxViewCounter depends on how the Provider is
   * bound, not on this class.
   */
  private final Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<VersionCodeProvider> versionCodeProviderProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<CocosBucketProvider> cocosBucketProviderProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * Stores the Providers without calling them, so nothing is resolved until injectMembers runs.
   */
  public RequestPCLJob_MembersInjector(Provider<SmartInboxViewCounter> smartInboxViewCounterProvider, Provider<PayMailManager> payMailManagerProvider, Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<VersionCodeProvider> versionCodeProviderProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<CocosBucketProvider> cocosBucketProviderProvider, Provider<CrashManager> crashManagerProvider) {
    this.smartInboxViewCounterProvider = smartInboxViewCounterProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.versionCodeProviderProvider = versionCodeProviderProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.cocosBucketProviderProvider = cocosBucketProviderProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  /**
   * Takes the same parameters in the same order as the constructor. Every Provider has a different
   * type, so passing them in the wrong order does not compile.
   */
  public static MembersInjector<RequestPCLJob> create(Provider<SmartInboxViewCounter> smartInboxViewCounterProvider, Provider<PayMailManager> payMailManagerProvider, Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<VersionCodeProvider> versionCodeProviderProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<CocosBucketProvider> cocosBucketProviderProvider, Provider<CrashManager> crashManagerProvider) {
    return new RequestPCLJob_MembersInjector(smartInboxViewCounterProvider, payMailManagerProvider, contextProvider, preferencesProvider, versionCodeProviderProvider, accountProviderClientProvider, cocosBucketProviderProvider, crashManagerProvider);
  }

  /**
   * Sets the fields in a fixed order and calls get once per Provider on each call. If one get
   * throws, the fields before it stay set and the rest stay unchanged.
   */
  @Override
  public void injectMembers(RequestPCLJob instance) {
    injectSmartInboxViewCounter(instance, smartInboxViewCounterProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectVersionCodeProvider(instance, versionCodeProviderProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectCocosBucketProvider(instance, cocosBucketProviderProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  /**
   * Writes the field directly, so RequestPCLJob must keep smartInboxViewCounter non-private and
   * reachable from this package.
   */
  public static void injectSmartInboxViewCounter(RequestPCLJob instance, SmartInboxViewCounter smartInboxViewCounter) {
    instance.smartInboxViewCounter = smartInboxViewCounter;
  }

  public static void injectPayMailManager(RequestPCLJob instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  /**
   * The Context is taken from its Provider as it is; whether it is the application context or
   * another one is decided where the Provider is bound.
   */
  public static void injectContext(RequestPCLJob instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(RequestPCLJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectVersionCodeProvider(RequestPCLJob instance, VersionCodeProvider versionCodeProvider) {
    instance.versionCodeProvider = versionCodeProvider;
  }

  public static void injectAccountProviderClient(RequestPCLJob instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectCocosBucketProvider(RequestPCLJob instance, CocosBucketProvider cocosBucketProvider) {
    instance.cocosBucketProvider = cocosBucketProvider;
  }

  /**
   * This is the last of the eight setters. A new injected field on the job needs its own Provider
   * field, constructor and create parameter, setter, and line in injectMembers.
   */
  public static void injectCrashManager(RequestPCLJob instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}
