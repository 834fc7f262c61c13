/*
 * Copies the receiver's four dependencies from Dagger providers into its package-private fields.
 * injectMembers fetches one value from each provider per call and assigns mailProviderClient
 * first. The receiver treats a non-null mailProviderClient as the sign that injection has already
 * happened. Each static inject method sets a single field and works without an instance of this
 * class.
 */
package com.meltarix.portal.receiver;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnAppUpdatedReceiver_MembersInjector implements MembersInjector<OnAppUpdatedReceiver> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Tracker> trackerProvider;

  public OnAppUpdatedReceiver_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider,
      Provider<Tracker> trackerProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Factory equivalent to the constructor. The providers are only stored, so nothing is resolved
   * until injectMembers runs.
   */
  public static MembersInjector<OnAppUpdatedReceiver> create(
      Provider<MailProviderClient> mailProviderClientProvider, Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider, Provider<Tracker> trackerProvider) {
    return new OnAppUpdatedReceiver_MembersInjector(mailProviderClientProvider, contextProvider,
        preferencesProvider, trackerProvider);
  }

  @Override
  public void injectMembers(OnAppUpdatedReceiver instance) {
    // Each get() call may return a new or a shared instance, depending on how the binding is
    // scoped.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectMailProviderClient(
      OnAppUpdatedReceiver instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * Plain assignment with no checks: whatever is passed, including null, becomes the receiver's
   * context.
   */
  public static void injectContext(OnAppUpdatedReceiver instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(
      OnAppUpdatedReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectTracker(OnAppUpdatedReceiver instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
