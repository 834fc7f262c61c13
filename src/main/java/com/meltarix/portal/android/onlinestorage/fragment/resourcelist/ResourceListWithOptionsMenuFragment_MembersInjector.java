/*
 * Fills the dependency fields of a ResourceListWithOptionsMenuFragment. It takes one value from
 * each of eight javax.inject Providers and hands each value to a static setter of
 * BaseResourceListFragment_MembersInjector. The providers are captured once, through the
 * constructor or the static create factory, and are reused on every injectMembers call. No field
 * of the subclass itself is written here, so all injected state lives in the base fragment.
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

public final class ResourceListWithOptionsMenuFragment_MembersInjector implements MembersInjector<ResourceListWithOptionsMenuFragment> {
  /**
   * Each provider field is final and is read only inside injectMembers. Every injection makes a
   * fresh get() call, so whether two fragments share an object depends on how each provider is
   * scoped.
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
   * Stores the providers exactly as given, with no null checks. A null provider fails only later,
   * when injectMembers calls get() on it.
   */
  public ResourceListWithOptionsMenuFragment_MembersInjector(Provider<Tracker> trackerProvider, Provider<RefWatcher> refWatcherProvider, Provider<Context> contextProvider, Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<HostApi> hostApiProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<PowerManagerHelper> powerManagerHelperProvider) {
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
   * Static factory that matches the constructor, with the providers in the same order. It returns
   * the injector typed as a MembersInjector of the fragment.
   */
  public static MembersInjector<ResourceListWithOptionsMenuFragment> create(Provider<Tracker> trackerProvider, Provider<RefWatcher> refWatcherProvider, Provider<Context> contextProvider, Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<HostApi> hostApiProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<PowerManagerHelper> powerManagerHelperProvider) {  
      return new ResourceListWithOptionsMenuFragment_MembersInjector(trackerProvider, refWatcherProvider, contextProvider, transferQueueHelperProvider, onlineStorageAccountManagerProvider, hostApiProvider, rxCommandExecutorProvider, powerManagerHelperProvider);
  }

  /**
   * Values are fetched and assigned one at a time in the order listed. If any provider's get()
   * throws, the fields after it stay unset while the earlier ones are already written.
   */
  @Override
  public void injectMembers(ResourceListWithOptionsMenuFragment instance) {  
    // Each call writes a field through the base injector's static method, so the subclass needs no
    // setter of its own for these dependencies.
    BaseResourceListFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseResourceListFragment_MembersInjector.injectRefWatcher(instance, refWatcherProvider.get());
    BaseResourceListFragment_MembersInjector.injectContext(instance, contextProvider.get());
    BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    BaseResourceListFragment_MembersInjector.injectHostApi(instance, hostApiProvider.get());
    BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, powerManagerHelperProvider.get());
  }
}
