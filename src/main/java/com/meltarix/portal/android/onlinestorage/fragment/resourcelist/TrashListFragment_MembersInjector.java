/*
 * Injects a TrashListFragment in two layers. The eight base-fragment dependencies go through the
 * static setters of BaseResourceListFragment_MembersInjector, and then this class's
 * injectRefWatcher sets the subclass's own refWatcher field. The providers are kept from
 * construction or create and are queried during each injectMembers call. The same RefWatcher
 * provider feeds both the base field and the subclass field.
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

public final class TrashListFragment_MembersInjector implements MembersInjector<TrashListFragment> {
  /**
   * Eight providers, one per base-fragment dependency, with refWatcherProvider serving two fields.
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
   * Only stores the providers; nothing is resolved until injection.
   */
  public TrashListFragment_MembersInjector(Provider<Tracker> trackerProvider, Provider<RefWatcher> refWatcherProvider, Provider<Context> contextProvider, Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<HostApi> hostApiProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<PowerManagerHelper> powerManagerHelperProvider) {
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
   * Static factory with the same parameter order as the constructor.
   */
  public static MembersInjector<TrashListFragment> create(Provider<Tracker> trackerProvider, Provider<RefWatcher> refWatcherProvider, Provider<Context> contextProvider, Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<HostApi> hostApiProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<PowerManagerHelper> powerManagerHelperProvider) {  
      return new TrashListFragment_MembersInjector(trackerProvider, refWatcherProvider, contextProvider, transferQueueHelperProvider, onlineStorageAccountManagerProvider, hostApiProvider, rxCommandExecutorProvider, powerManagerHelperProvider);
  }

  /**
   * Base fields are written first, in the listed order, and the subclass field last. An exception
   * from any get() stops the remaining assignments.
   */
  @Override
  public void injectMembers(TrashListFragment instance) {  
    BaseResourceListFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseResourceListFragment_MembersInjector.injectRefWatcher(instance, refWatcherProvider.get());
    BaseResourceListFragment_MembersInjector.injectContext(instance, contextProvider.get());
    BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    BaseResourceListFragment_MembersInjector.injectHostApi(instance, hostApiProvider.get());
    BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, powerManagerHelperProvider.get());
    // refWatcherProvider.get() is called a second time here. The subclass field and the base field
    // hold the same object only if the provider returns the same instance on both calls.
    injectRefWatcher(instance, refWatcherProvider.get());
  }

  /**
   * Writes the package-private refWatcher field directly, which works because this class is in the
   * fragment's package. It is static and takes the target instance, the same shape as the base
   * injector's setters.
   */
  public static void injectRefWatcher(TrashListFragment instance, RefWatcher refWatcher) {
    instance.refWatcher = refWatcher;
  }
}
