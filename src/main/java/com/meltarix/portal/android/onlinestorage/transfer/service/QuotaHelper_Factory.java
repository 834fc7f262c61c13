/*
 * Creates QuotaHelper instances from six providers, one for each constructor parameter. get()
 * calls every provider and passes the results in the constructor's order: upselling preferences,
 * config handler, quota notification builder, host API, job scheduler and tracker. It returns a
 * new QuotaHelper on every call, although the dependencies inside may be shared, depending on how
 * each provider is bound. create wraps providers in a factory, while newQuotaHelper builds a
 * helper directly from ready values without any provider.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Sits in QuotaHelper's package because the QuotaHelper constructor is package-private, so only
 * code in this package can call it.
 */
public final class QuotaHelper_Factory implements Factory<QuotaHelper> {
    private final Provider<UpsellingPreferences> upsellingPreferencesProvider;

    private final Provider<ConfigHandler> configHandlerProvider;

    private final Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

    private final Provider<HostApi> hostApiProvider;

    private final Provider<ModuleJobScheduler> jobSchedulerProvider;

    private final Provider<Tracker> trackerProvider;

    /**
     * Only stores the providers; nothing is resolved until get().
     */
    public QuotaHelper_Factory(Provider<UpsellingPreferences> upsellingPreferencesProvider,
            Provider<ConfigHandler> configHandlerProvider,
            Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
            Provider<HostApi> hostApiProvider,
            Provider<ModuleJobScheduler> jobSchedulerProvider,
            Provider<Tracker> trackerProvider) {
        this.upsellingPreferencesProvider = upsellingPreferencesProvider;
        this.configHandlerProvider = configHandlerProvider;
        this.quotaNotificationBuilderProvider = quotaNotificationBuilderProvider;
        this.hostApiProvider = hostApiProvider;
        this.jobSchedulerProvider = jobSchedulerProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public QuotaHelper get() {
        return new QuotaHelper(upsellingPreferencesProvider.get(), configHandlerProvider.get(),
                quotaNotificationBuilderProvider.get(), hostApiProvider.get(), jobSchedulerProvider.get(),
                trackerProvider.get());
    }

    /**
     * Static entry point that does the same as the constructor; the argument order must match.
     */
    public static QuotaHelper_Factory create(
            Provider<UpsellingPreferences> upsellingPreferencesProvider,
            Provider<ConfigHandler> configHandlerProvider,
            Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
            Provider<HostApi> hostApiProvider,
            Provider<ModuleJobScheduler> jobSchedulerProvider,
            Provider<Tracker> trackerProvider) {
        return new QuotaHelper_Factory(upsellingPreferencesProvider, configHandlerProvider,
                quotaNotificationBuilderProvider, hostApiProvider, jobSchedulerProvider, trackerProvider);
    }

    /**
     * Skips the providers entirely, so the caller must pass the six dependencies in the
     * constructor's order.
     */
    public static QuotaHelper newQuotaHelper(UpsellingPreferences upsellingPreferences,
            ConfigHandler configHandler, QuotaNotificationBuilder quotaNotificationBuilder,
            HostApi hostApi, ModuleJobScheduler jobScheduler, Tracker tracker) {
        return new QuotaHelper(upsellingPreferences, configHandler, quotaNotificationBuilder,
                hostApi, jobScheduler, tracker);
    }
}
