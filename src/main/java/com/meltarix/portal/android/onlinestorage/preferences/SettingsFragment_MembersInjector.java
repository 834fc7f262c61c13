/*
 * Fills the three injected fields of a SettingsFragment under Dagger's MembersInjector contract.
 * The three providers are captured once, through the constructor or create, and every
 * injectMembers call asks each provider for a value and hands it to the matching static setter,
 * which writes it straight into the fragment's field.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMailComposer;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<FeedbackMailComposer> feedbackMailComposerProvider;

  private final Provider<Tracker> trackerProvider;

  public SettingsFragment_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<FeedbackMailComposer> feedbackMailComposerProvider,
      Provider<Tracker> trackerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.feedbackMailComposerProvider = feedbackMailComposerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<FeedbackMailComposer> feedbackMailComposerProvider,
      Provider<Tracker> trackerProvider) {
    return new SettingsFragment_MembersInjector(
        accountManagerProvider, feedbackMailComposerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Provider.get runs on every injection, so whether two fragments share one account manager,
    // mail composer or tracker depends on how each provider is scoped, not on this class.
    injectAccountManager(instance, accountManagerProvider.get());
    injectFeedbackMailComposer(instance, feedbackMailComposerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * The static setters assign one field with no null check and can be called on their own to set a
   * single dependency without any provider.
   */
  public static void injectAccountManager(
      SettingsFragment instance, OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectFeedbackMailComposer(
      SettingsFragment instance, FeedbackMailComposer feedbackMailComposer) {
    instance.feedbackMailComposer = feedbackMailComposer;
  }

  public static void injectTracker(SettingsFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
