/*
 * Lets dagger fill an AccountSetupNames activity from eleven providers kept from construction.
 * injectMembers first sets the eight BaseActivity fields through BaseActivity_MembersInjector,
 * then the activity's own Tracker, Preferences and MailRefresherProvider fields through the static
 * methods below. Tracker and Preferences each come from two separate providers, because the
 * subclass declares fields with the same names that hide the base class ones. Every value is
 * fetched with get() at injection time only. The static methods write the fields directly, so
 * those fields must not become private.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSetupNames_MembersInjector implements MembersInjector<AccountSetupNames> {
  /**
   * Source for BaseActivity's tracker field; trackerHelperProvider2 feeds the AccountSetupNames
   * field of the same name.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<BillingUserInventory> localInventoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  /**
   * Second Tracker source, used only for AccountSetupNames.trackerHelper; whether it gives the
   * same object as trackerHelperProvider depends on the providers passed in.
   */
  private final Provider<Tracker> trackerHelperProvider2;

  /**
   * Second Preferences source, used only for AccountSetupNames.preferences, the field onCreate
   * uses for the account lookup.
   */
  private final Provider<Preferences> preferencesProvider2;

  /**
   * Yields the MailRefresherProvider that onAccountSetupFinished uses to start the first refresh.
   */
  private final Provider<MailRefresherProvider> mailRefresherProviderProvider;

  /**
   * Argument order matters: base class dependencies first, then the subclass ones; the paired
   * Tracker and Preferences arguments share a type, so a swap would compile and silently fill the
   * wrong field.
   */
  public AccountSetupNames_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider, Provider<PayMailManager> payMailManagerProvider, Provider<BillingUserInventory> localInventoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider, Provider<Tracker> trackerHelperProvider2, Provider<Preferences> preferencesProvider2, Provider<MailRefresherProvider> mailRefresherProviderProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.localInventoryProvider = localInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.trackerHelperProvider2 = trackerHelperProvider2;
    this.preferencesProvider2 = preferencesProvider2;
    this.mailRefresherProviderProvider = mailRefresherProviderProvider;
  }

  /**
   * Static factory that only forwards to the constructor in the same order; null providers are not
   * rejected here and fail at injection.
   */
  public static MembersInjector<AccountSetupNames> create(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider, Provider<PayMailManager> payMailManagerProvider, Provider<BillingUserInventory> localInventoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider, Provider<Tracker> trackerHelperProvider2, Provider<Preferences> preferencesProvider2, Provider<MailRefresherProvider> mailRefresherProviderProvider) {
    return new AccountSetupNames_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, localInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, trackerHelperProvider2, preferencesProvider2, mailRefresherProviderProvider);
  }

  @Override
  public void injectMembers(AccountSetupNames instance) {
    // Base class fields are set first, so BaseActivity's state is complete before the subclass
    // fields are written.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, localInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    // This Tracker and the Preferences below go into the hiding fields on AccountSetupNames, not
    // into the BaseActivity fields already set above.
    injectTrackerHelper(instance, trackerHelperProvider2.get());
    injectPreferences(instance, preferencesProvider2.get());
    injectMailRefresherProvider(instance, mailRefresherProviderProvider.get());
  }

  /**
   * Direct field write with no checks; it can be called on its own to place a test double.
   */
  public static void injectTrackerHelper(AccountSetupNames instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPreferences(AccountSetupNames instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Without this value onAccountSetupFinished would fail with a NullPointerException when it
   * starts the refresh.
   */
  public static void injectMailRefresherProvider(AccountSetupNames instance, MailRefresherProvider mailRefresherProvider) {
    instance.mailRefresherProvider = mailRefresherProvider;
  }
}
