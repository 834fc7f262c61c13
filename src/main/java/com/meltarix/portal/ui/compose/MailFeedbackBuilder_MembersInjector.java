/*
 * Fills the six injected fields of a MailFeedbackBuilder for Dagger. The constructor, or the
 * static create factory, keeps one Provider per dependency. injectMembers then asks each provider
 * for a value at the moment of injection and hands it to the matching static inject method, which
 * writes it straight into the target's field. The fields are set in a fixed order, application
 * first and crash manager last, and each get() builds or reuses an instance as that provider
 * decides. The static inject methods can also be called alone to set a single field.
 */
package com.meltarix.portal.ui.compose;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailFeedbackBuilder_MembersInjector implements MembersInjector<MailFeedbackBuilder> {
  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<CocosBucketProvider> cocosBucketProviderProvider;

  private final Provider<VersionCodeProvider> versionCodeProviderProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * The providers are only stored here and nothing is requested from them until injectMembers
   * runs, so building this injector creates none of the dependencies.
   */
  public MailFeedbackBuilder_MembersInjector(Provider<MailApplication> mailApplicationProvider, Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider, Provider<CocosBucketProvider> cocosBucketProviderProvider, Provider<VersionCodeProvider> versionCodeProviderProvider, Provider<CrashManager> crashManagerProvider) {
    this.mailApplicationProvider = mailApplicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.cocosBucketProviderProvider = cocosBucketProviderProvider;
    this.versionCodeProviderProvider = versionCodeProviderProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  public static MembersInjector<MailFeedbackBuilder> create(Provider<MailApplication> mailApplicationProvider, Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider, Provider<CocosBucketProvider> cocosBucketProviderProvider, Provider<VersionCodeProvider> versionCodeProviderProvider, Provider<CrashManager> crashManagerProvider) {
    return new MailFeedbackBuilder_MembersInjector(mailApplicationProvider, preferencesProvider, featureManagerProvider, cocosBucketProviderProvider, versionCodeProviderProvider, crashManagerProvider);
  }

  @Override
  public void injectMembers(MailFeedbackBuilder instance) {
    // If a provider throws, injection stops at that point and the fields after it stay unset.
    injectMailApplication(instance, mailApplicationProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectCocosBucketProvider(instance, cocosBucketProviderProvider.get());
    injectVersionCodeProvider(instance, versionCodeProviderProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  public static void injectMailApplication(MailFeedbackBuilder instance, MailApplication mailApplication) {
    // A direct field write needs the target's field to be visible from this package; there is no
    // null check, so a null value is stored as it is.
    instance.mailApplication = mailApplication;
  }

  public static void injectPreferences(MailFeedbackBuilder instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectFeatureManager(MailFeedbackBuilder instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectCocosBucketProvider(MailFeedbackBuilder instance, CocosBucketProvider cocosBucketProvider) {
    instance.cocosBucketProvider = cocosBucketProvider;
  }

  public static void injectVersionCodeProvider(MailFeedbackBuilder instance, VersionCodeProvider versionCodeProvider) {
    instance.versionCodeProvider = versionCodeProvider;
  }

  public static void injectCrashManager(MailFeedbackBuilder instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}
