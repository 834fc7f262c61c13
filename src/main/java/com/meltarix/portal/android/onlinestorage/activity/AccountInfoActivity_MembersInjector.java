/*
 * Fills the @Inject fields of AccountInfoActivity from Dagger providers. create builds an injector
 * that holds one provider per dependency. injectMembers first sets the inherited accountManager
 * field through AccountStateAwareActivity_MembersInjector and then assigns the activity's own five
 * fields through the static inject methods. Those setters write package-private fields directly,
 * which Java allows only from the same package.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountInfoActivity_MembersInjector implements MembersInjector<AccountInfoActivity> {
  /**
   * Used twice per injection, once for the superclass field and once for the activity's own field;
   * whether both receive the same instance depends on the provider.
   */
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<UpsellingPerformer> upsellingPerformerProvider;

  private final Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  public AccountInfoActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<UpsellingPerformer> upsellingPerformerProvider,
      Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.trackerProvider = trackerProvider;
    this.upsellingPerformerProvider = upsellingPerformerProvider;
    this.quotaNotificationBuilderProvider = quotaNotificationBuilderProvider;
    this.customTabsLauncherProvider = customTabsLauncherProvider;
  }

  /**
   * Equivalent to the constructor; the providers are stored here and called only during injection.
   */
  public static MembersInjector<AccountInfoActivity> create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<UpsellingPerformer> upsellingPerformerProvider,
      Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    return new AccountInfoActivity_MembersInjector(
        onlineStorageAccountManagerProvider,
        trackerProvider,
        upsellingPerformerProvider,
        quotaNotificationBuilderProvider,
        customTabsLauncherProvider);
  }

  @Override
  public void injectMembers(AccountInfoActivity instance) {
    // The superclass field is set through the superclass injector, so every subclass sets it the
    // same way.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(
        instance, onlineStorageAccountManagerProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectUpsellingPerformer(instance, upsellingPerformerProvider.get());
    injectQuotaNotificationBuilder(instance, quotaNotificationBuilderProvider.get());
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
  }

  /**
   * Static setters allow a single field to be assigned without a whole injector; each call
   * overwrites any earlier value.
   */
  public static void injectOnlineStorageAccountManager(
      AccountInfoActivity instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectTracker(AccountInfoActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectUpsellingPerformer(
      AccountInfoActivity instance, UpsellingPerformer upsellingPerformer) {
    instance.upsellingPerformer = upsellingPerformer;
  }

  public static void injectQuotaNotificationBuilder(
      AccountInfoActivity instance, QuotaNotificationBuilder quotaNotificationBuilder) {
    instance.quotaNotificationBuilder = quotaNotificationBuilder;
  }

  public static void injectCustomTabsLauncher(
      AccountInfoActivity instance, CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }
}
