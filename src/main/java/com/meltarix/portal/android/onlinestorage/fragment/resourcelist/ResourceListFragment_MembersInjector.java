/*
 * Dagger members injector for ResourceListFragment. It keeps one Provider for each of the twelve
 * injected fields. injectMembers takes a value from each provider and assigns it. The first eight
 * go through the base class injector's static helpers, and the last four are set directly on this
 * class's package-private fields. create and the constructor are equivalent ways to build it. The
 * static inject methods can also be called alone to set a single field.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;

import com.squareup.leakcanary.RefWatcher;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.shares.ShareLink;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResourceListFragment_MembersInjector implements MembersInjector<ResourceListFragment> {
    /**
     * Each provider is kept rather than its value, so a value is taken only when injectMembers
     * runs; whether repeated calls share an instance depends on the binding's scope.
     */
    private final Provider<Tracker> trackerProvider;

    private final Provider<RefWatcher> refWatcherProvider;

    private final Provider<Context> contextProvider;

    private final Provider<TransferQueueHelper> transferQueueHelperProvider;

    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

    private final Provider<HostApi> hostApiProvider;

    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

    private final Provider<PowerManagerHelper> powerManagerHelperProvider;

    private final Provider<PCLProvider> pclProvider;

    private final Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider;

    private final Provider<ShareLink> shareLinkProvider;

    private final Provider<PclDisplayer> pclDisplayerProvider;

    /**
     * Only stores the providers; nothing is fetched here.
     */
    public ResourceListFragment_MembersInjector(Provider<Tracker> trackerProvider,
            Provider<RefWatcher> refWatcherProvider, Provider<Context> contextProvider,
            Provider<TransferQueueHelper> transferQueueHelperProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
            Provider<HostApi> hostApiProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider,
            Provider<PowerManagerHelper> powerManagerHelperProvider, Provider<PCLProvider> pclProvider,
            Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
            Provider<ShareLink> shareLinkProvider, Provider<PclDisplayer> pclDisplayerProvider) {
        this.trackerProvider = trackerProvider;
        this.refWatcherProvider = refWatcherProvider;
        this.contextProvider = contextProvider;
        this.transferQueueHelperProvider = transferQueueHelperProvider;
        this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
        this.hostApiProvider = hostApiProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.powerManagerHelperProvider = powerManagerHelperProvider;
        this.pclProvider = pclProvider;
        this.onlineStoragePclActionExecutorProvider = onlineStoragePclActionExecutorProvider;
        this.shareLinkProvider = shareLinkProvider;
        this.pclDisplayerProvider = pclDisplayerProvider;
    }

    /**
     * Static factory that passes all twelve providers straight to the constructor in the same
     * order.
     */
    public static MembersInjector<ResourceListFragment> create(Provider<Tracker> trackerProvider,
            Provider<RefWatcher> refWatcherProvider, Provider<Context> contextProvider,
            Provider<TransferQueueHelper> transferQueueHelperProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
            Provider<HostApi> hostApiProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider,
            Provider<PowerManagerHelper> powerManagerHelperProvider, Provider<PCLProvider> pclProvider,
            Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
            Provider<ShareLink> shareLinkProvider, Provider<PclDisplayer> pclDisplayerProvider) {
        return new ResourceListFragment_MembersInjector(trackerProvider, refWatcherProvider, contextProvider,
                transferQueueHelperProvider, onlineStorageAccountManagerProvider, hostApiProvider,
                rxCommandExecutorProvider, powerManagerHelperProvider, pclProvider, onlineStoragePclActionExecutorProvider,
                shareLinkProvider, pclDisplayerProvider);
    }

    @Override
    public void injectMembers(ResourceListFragment instance) {
        // Base-class fields are set first, through the base injector. Each get() happens at
        // injection time, in the order listed.
        BaseResourceListFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
        BaseResourceListFragment_MembersInjector.injectRefWatcher(instance, refWatcherProvider.get());
        BaseResourceListFragment_MembersInjector.injectContext(instance, contextProvider.get());
        BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
        BaseResourceListFragment_MembersInjector.injectHostApi(instance, hostApiProvider.get());
        BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
        BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, powerManagerHelperProvider.get());
        // Fields declared in ResourceListFragment itself; these four setters exist because the
        // fields are package-private, not private.
        injectPclProvider(instance, pclProvider.get());
        injectOnlineStoragePclActionExecutor(instance, onlineStoragePclActionExecutorProvider.get());
        injectShareLink(instance, shareLinkProvider.get());
        injectPclDisplayer(instance, pclDisplayerProvider.get());
    }

    /**
     * Plain field assignment, with no null check or copying.
     */
    public static void injectPclProvider(ResourceListFragment instance, PCLProvider pclProvider) {
        instance.pclProvider = pclProvider;
    }

    public static void injectOnlineStoragePclActionExecutor(ResourceListFragment instance,
            OnlineStoragePclActionExecutor onlineStoragePclActionExecutor) {
        instance.onlineStoragePclActionExecutor = onlineStoragePclActionExecutor;
    }

    public static void injectShareLink(ResourceListFragment instance, ShareLink shareLink) {
        instance.shareLink = shareLink;
    }

    public static void injectPclDisplayer(ResourceListFragment instance, PclDisplayer pclDisplayer) {
        instance.pclDisplayer = pclDisplayer;
    }
}
