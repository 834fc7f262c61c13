/*
 * Fills the three injected fields of BaseMessageNotificationHelper from providers. injectMembers
 * pulls one value from each provider per call, in the order preferences, launcher badge, mail
 * provider client, and passes it to a static setter. The static setters write the fields directly,
 * which is why those fields are package-private rather than private. The create factory only wraps
 * the three providers in a new injector.
 */
package com.meltarix.portal.notifications.message;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.notifications.launcher.LauncherBadge;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injector for BaseMessageNotificationHelper; it holds providers rather than instances, so every
 * injection asks the providers again.
 */
public final class BaseMessageNotificationHelper_MembersInjector implements MembersInjector<BaseMessageNotificationHelper> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  public BaseMessageNotificationHelper_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<LauncherBadge> launcherBadgeProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<BaseMessageNotificationHelper> create(
      Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    return new BaseMessageNotificationHelper_MembersInjector(preferencesProvider, launcherBadgeProvider, mailProviderClientProvider);
  }

  @Override
  public void injectMembers(BaseMessageNotificationHelper instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectLauncherBadge(instance, launcherBadgeProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  /**
   * Static so that other injection code can set this single field without an injector instance.
   */
  public static void injectPreferences(BaseMessageNotificationHelper instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectLauncherBadge(BaseMessageNotificationHelper instance,
      LauncherBadge launcherBadge) {
    instance.launcherBadge = launcherBadge;
  }

  public static void injectMailProviderClient(BaseMessageNotificationHelper instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
