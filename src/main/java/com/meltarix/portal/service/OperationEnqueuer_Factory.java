/*
 * Builds OperationEnqueuer instances for dependency injection. The factory holds seven providers.
 * Each get() call resolves all of them and passes the values to the OperationEnqueuer constructor
 * in that constructor's parameter order. The static create method wraps a set of providers into a
 * factory, and newOperationEnqueuer builds an instance from values that are already resolved.
 */
package com.meltarix.portal.service;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.queue.OperationFactory;
import com.meltarix.portal.queue.OperationQueue;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OperationEnqueuer_Factory implements Factory<OperationEnqueuer>
{
    /**
     * Each provider field feeds one constructor argument of OperationEnqueuer. None of them is
     * resolved when the factory is built, only when get() runs.
     */
    private final Provider<MailProviderClient> mailProviderClientProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<ConversionHelper> conversionHelperProvider;

    private final Provider<FolderProviderClient> folderProviderClientProvider;

    private final Provider<OperationFactory> factoryProvider;

    private final Provider<OperationQueue> queueProvider;

    private final Provider<CrashManager> crashManagerProvider;

    /**
     * Stores the providers exactly as given, without resolving or checking them, so a missing
     * binding only shows up on the first get() call.
     */
    public OperationEnqueuer_Factory(Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences>
            preferencesProvider, Provider<ConversionHelper> conversionHelperProvider, Provider<FolderProviderClient>
            folderProviderClientProvider, Provider<OperationFactory> factoryProvider, Provider<OperationQueue>
            queueProvider, Provider<CrashManager> crashManagerProvider)
    {
        this.mailProviderClientProvider = mailProviderClientProvider;
        this.preferencesProvider = preferencesProvider;
        this.conversionHelperProvider = conversionHelperProvider;
        this.folderProviderClientProvider = folderProviderClientProvider;
        this.factoryProvider = factoryProvider;
        this.queueProvider = queueProvider;
        this.crashManagerProvider = crashManagerProvider;
    }

    @Override
    public OperationEnqueuer get()
    {
        // Resolves all seven providers on every call, so each call yields a new OperationEnqueuer.
        // Whether its collaborators are shared across calls depends on how each provider is
        // scoped.
        return new OperationEnqueuer(mailProviderClientProvider.get(), preferencesProvider.get(), conversionHelperProvider.get
                (), folderProviderClientProvider.get(), factoryProvider.get(), queueProvider.get(), crashManagerProvider.get
                ());
    }

    public static OperationEnqueuer_Factory create(Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences>
            preferencesProvider, Provider<ConversionHelper> conversionHelperProvider, Provider<FolderProviderClient> folderProviderClientProvider,
                                                    Provider<OperationFactory> factoryProvider, Provider<OperationQueue> queueProvider, Provider<CrashManager>
                                                            crashManagerProvider)
    {
        // Static entry point that does the same as the constructor.
        return new OperationEnqueuer_Factory(mailProviderClientProvider, preferencesProvider, conversionHelperProvider, folderProviderClientProvider, factoryProvider, queueProvider, crashManagerProvider);
    }

    public static OperationEnqueuer newOperationEnqueuer(MailProviderClient mailProviderClient, Preferences preferences, ConversionHelper conversionHelper, FolderProviderClient folderProviderClient, OperationFactory factory, OperationQueue queue, CrashManager crashManager)
    {
        // Builds an OperationEnqueuer straight from already-resolved values and never touches any
        // provider.
        return new OperationEnqueuer(mailProviderClient, preferences, conversionHelper, folderProviderClient, factory, queue, crashManager);
    }
}
