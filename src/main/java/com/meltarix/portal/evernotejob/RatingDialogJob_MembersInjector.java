/*
 * Dagger members injector that fills the seven lateinit properties of RatingDialogJob.
 * injectMembers asks each stored provider for its current value and passes it to the matching
 * static setter. The setters are public, so other generated code can also call them with values it
 * already holds.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing RatingDialogJob from providers.
 */
public final class RatingDialogJob_MembersInjector implements MembersInjector<RatingDialogJob> {
  /**
   * The providers are kept, not their values, so every injection resolves each dependency again.
   */
  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<VersionCodeProvider> versionCodeProviderProvider;

  private final Provider<AppStats> appStatsProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<CocosBucketProvider> cocosBucketProviderProvider;

  /**
   * create forwards its arguments by position, so both signatures must keep the same order of the
   * seven providers.
   */
  public RatingDialogJob_MembersInjector(Provider<PayMailManager> payMailManagerProvider, Provider<Preferences> preferencesProvider, Provider<VersionCodeProvider> versionCodeProviderProvider, Provider<AppStats> appStatsProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<CrashManager> crashManagerProvider, Provider<CocosBucketProvider> cocosBucketProviderProvider) {
    this.payMailManagerProvider = payMailManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.versionCodeProviderProvider = versionCodeProviderProvider;
    this.appStatsProvider = appStatsProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.cocosBucketProviderProvider = cocosBucketProviderProvider;
  }

  public static MembersInjector<RatingDialogJob> create(Provider<PayMailManager> payMailManagerProvider, Provider<Preferences> preferencesProvider, Provider<VersionCodeProvider> versionCodeProviderProvider, Provider<AppStats> appStatsProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<CrashManager> crashManagerProvider, Provider<CocosBucketProvider> cocosBucketProviderProvider) {
    return new RatingDialogJob_MembersInjector(payMailManagerProvider, preferencesProvider, versionCodeProviderProvider, appStatsProvider, accountProviderClientProvider, crashManagerProvider, cocosBucketProviderProvider);
  }

  @Override
  public void injectMembers(RatingDialogJob instance) {
    // Each provider is asked once per call, in the declaration order of the job's properties. If
    // one throws, the properties after it stay uninitialized.
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectVersionCodeProvider(instance, versionCodeProviderProvider.get());
    injectAppStats(instance, appStatsProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectCocosBucketProvider(instance, cocosBucketProviderProvider.get());
  }

  /**
   * Writes the backing field that Kotlin exposes publicly for a lateinit property, so Java assigns
   * it directly without a setter call or null check.
   */
  public static void injectPayMailManager(RatingDialogJob instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  /**
   * Direct write of the exposed preferences field, as with the other setters.
   */
  public static void injectPreferences(RatingDialogJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Sets versionCodeProvider, which is later passed to the rating configuration.
   */
  public static void injectVersionCodeProvider(RatingDialogJob instance, VersionCodeProvider versionCodeProvider) {
    instance.versionCodeProvider = versionCodeProvider;
  }

  /**
   * Sets appStats, whose start count goes into the rating properties.
   */
  public static void injectAppStats(RatingDialogJob instance, AppStats appStats) {
    instance.appStats = appStats;
  }

  /**
   * Sets accountProviderClient, which is passed on to the configuration.
   */
  public static void injectAccountProviderClient(RatingDialogJob instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  /**
   * Sets crashManager, which records the job's start breadcrumb.
   */
  public static void injectCrashManager(RatingDialogJob instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  /**
   * Sets cocosBucketProvider, the last of the seven properties.
   */
  public static void injectCocosBucketProvider(RatingDialogJob instance, CocosBucketProvider cocosBucketProvider) {
    instance.cocosBucketProvider = cocosBucketProvider;
  }
}
