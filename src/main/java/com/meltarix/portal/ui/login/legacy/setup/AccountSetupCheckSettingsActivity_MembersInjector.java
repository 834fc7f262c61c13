package com.meltarix.portal.ui.login.legacy.setup;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSetupCheckSettingsActivity_MembersInjector implements MembersInjector<AccountSetupCheckSettingsActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<BillingUserInventory> localInventoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<MessagingControllerFactory> messagingControllerFactoryProvider;

  private final Provider<Preferences> preferencesProvider2;

  private final Provider<Tracker> trackerHelperProvider2;

  public AccountSetupCheckSettingsActivity_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider, Provider<PayMailManager> payMailManagerProvider, Provider<BillingUserInventory> localInventoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider, Provider<MessagingControllerFactory> messagingControllerFactoryProvider, Provider<Preferences> preferencesProvider2, Provider<Tracker> trackerHelperProvider2) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.localInventoryProvider = localInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.messagingControllerFactoryProvider = messagingControllerFactoryProvider;
    this.preferencesProvider2 = preferencesProvider2;
    this.trackerHelperProvider2 = trackerHelperProvider2;
  }

  public static MembersInjector<AccountSetupCheckSettingsActivity> create(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider, Provider<PayMailManager> payMailManagerProvider, Provider<BillingUserInventory> localInventoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider, Provider<MessagingControllerFactory> messagingControllerFactoryProvider, Provider<Preferences> preferencesProvider2, Provider<Tracker> trackerHelperProvider2) {
    return new AccountSetupCheckSettingsActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, localInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, messagingControllerFactoryProvider, preferencesProvider2, trackerHelperProvider2);
  }

  @Override
  public void injectMembers(AccountSetupCheckSettingsActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    BaseActivity_MembersInjector.injectLocalInventory(instance, localInventoryProvider.get());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    injectMessagingControllerFactory(instance, messagingControllerFactoryProvider.get());
    injectPreferences(instance, preferencesProvider2.get());
    injectTrackerHelper(instance, trackerHelperProvider2.get());
  }

  public static void injectMessagingControllerFactory(AccountSetupCheckSettingsActivity instance, MessagingControllerFactory messagingControllerFactory) {
    instance.messagingControllerFactory = messagingControllerFactory;
  }

  public static void injectPreferences(AccountSetupCheckSettingsActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectTrackerHelper(AccountSetupCheckSettingsActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
