/*
 * Fills the injectable fields of a ShareDetailActivity from five Dagger providers. The providers
 * are stored once at construction, and each injectMembers call asks every provider for a value and
 * hands it to a static setter that writes the activity field directly. The account manager goes
 * through the injector of AccountStateAwareActivity, and the other four fields use the setters
 * declared here, which are public and static so they can be called without an injector instance.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareDetailActivity_MembersInjector implements MembersInjector<ShareDetailActivity> {
    private final Provider<OnlineStorageAccountManager> accountManagerProvider;

    private final Provider<ShareDetailViewModelFactory> viewModelFactoryProvider;

    private final Provider<Tracker> trackerProvider;

    private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

    private final Provider<ShareLabelsProvider> shareLabelsProvider;

    public ShareDetailActivity_MembersInjector(
            Provider<OnlineStorageAccountManager> accountManagerProvider,
            Provider<ShareDetailViewModelFactory> viewModelFactoryProvider,
            Provider<Tracker> trackerProvider,
            Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
            Provider<ShareLabelsProvider> shareLabelsProvider) {
        this.accountManagerProvider = accountManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.trackerProvider = trackerProvider;
        this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
        this.shareLabelsProvider = shareLabelsProvider;
    }

    /**
     * Only wraps the five providers in a new injector; no provider is asked for a value until
     * injectMembers runs.
     */
    public static MembersInjector<ShareDetailActivity> create(
            Provider<OnlineStorageAccountManager> accountManagerProvider,
            Provider<ShareDetailViewModelFactory> viewModelFactoryProvider,
            Provider<Tracker> trackerProvider,
            Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
            Provider<ShareLabelsProvider> shareLabelsProvider) {
        return new ShareDetailActivity_MembersInjector(
                accountManagerProvider,
                viewModelFactoryProvider,
                trackerProvider,
                shareExpirityDeciderProvider,
                shareLabelsProvider);
    }

    @Override
    public void injectMembers(ShareDetailActivity instance) {
        // The field inherited from AccountStateAwareActivity is set first, through that class's
        // own injector, and then the fields of ShareDetailActivity; each provider's get() is
        // called exactly once per injectMembers call.
        AccountStateAwareActivity_MembersInjector.injectAccountManager(
                instance, accountManagerProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectTracker(instance, trackerProvider.get());
        injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
        injectShareLabelsProvider(instance, shareLabelsProvider.get());
    }

    /**
     * Assigns the activity field directly instead of calling a setter, so that field must be
     * visible from this package; the three setters below work the same way.
     */
    public static void injectViewModelFactory(
            ShareDetailActivity instance, ShareDetailViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectTracker(ShareDetailActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectShareExpirityDecider(
            ShareDetailActivity instance, ShareExpirityDecider shareExpirityDecider) {
        instance.shareExpirityDecider = shareExpirityDecider;
    }

    public static void injectShareLabelsProvider(
            ShareDetailActivity instance, ShareLabelsProvider shareLabelsProvider) {
        instance.shareLabelsProvider = shareLabelsProvider;
    }
}
