/*
 * Implements Dagger's MembersInjector for BaseResourceListFragment, copying values from eight
 * javax.inject Providers into the fragment's fields. The providers are captured once, by the
 * constructor or by create, and then shared by every injection this object performs. Each
 * injectMembers call asks every provider for a value and passes it to a static helper that assigns
 * one field. Because get() is called on every injection, a provider that returns a new object each
 * time gives each fragment its own instance.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;

import com.squareup.leakcanary.RefWatcher;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseResourceListFragment_MembersInjector
    implements MembersInjector<BaseResourceListFragment> {
  /**
   * Supplies the value for the fragment's tracker field; the other provider fields below follow
   * the same pattern, one per injected field.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<RefWatcher> refWatcherProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<PowerManagerHelper> powerManagerHelperProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until injectMembers
   * runs.
   */
  public BaseResourceListFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<RefWatcher> refWatcherProvider, Provider<Context> contextProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PowerManagerHelper> powerManagerHelperProvider) {
    this.trackerProvider = trackerProvider;
    this.refWatcherProvider = refWatcherProvider;
    this.contextProvider = contextProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.hostApiProvider = hostApiProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.powerManagerHelperProvider = powerManagerHelperProvider;
  }

  /**
   * Factory equivalent to the constructor; the argument order must match the constructor's,
   * because all eight parameters are Providers and a swapped pair would still compile only where
   * the types happen to agree.
   */
  public static MembersInjector<BaseResourceListFragment> create(
      Provider<Tracker> trackerProvider, Provider<RefWatcher> refWatcherProvider,
      Provider<Context> contextProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PowerManagerHelper> powerManagerHelperProvider) {
    return new BaseResourceListFragment_MembersInjector(trackerProvider, refWatcherProvider, contextProvider, transferQueueHelperProvider, onlineStorageAccountManagerProvider, hostApiProvider, rxCommandExecutorProvider, powerManagerHelperProvider);
  }

  /**
   * Overwrites any value the fragment's fields already held, so calling this again replaces every
   * dependency with fresh provider results.
   */
  @Override
  public void injectMembers(BaseResourceListFragment instance) {
    // Fields are filled in a fixed order, tracker first and power manager helper last; a provider
    // that throws leaves the later fields unset.
    injectTracker(instance, trackerProvider.get());
    injectRefWatcher(instance, refWatcherProvider.get());
    injectContext(instance, contextProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectPowerManagerHelper(instance, powerManagerHelperProvider.get());
  }

  /**
   * Sets the field directly, so the field must be visible from this package; it cannot be private.
   */
  public static void injectTracker(BaseResourceListFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectRefWatcher(BaseResourceListFragment instance, RefWatcher refWatcher) {
    instance.refWatcher = refWatcher;
  }

  /**
   * Assigns whatever Context the provider returned; this class does not check whether it is an
   * application or activity context.
   */
  public static void injectContext(BaseResourceListFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectTransferQueueHelper(BaseResourceListFragment instance,
      TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectOnlineStorageAccountManager(BaseResourceListFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectHostApi(BaseResourceListFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectRxCommandExecutor(BaseResourceListFragment instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  /**
   * Last assignment of injectMembers, after which all eight fields have been written.
   */
  public static void injectPowerManagerHelper(BaseResourceListFragment instance,
      PowerManagerHelper powerManagerHelper) {
    instance.powerManagerHelper = powerManagerHelper;
  }
}
