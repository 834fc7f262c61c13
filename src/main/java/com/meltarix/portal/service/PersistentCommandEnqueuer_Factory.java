/*
 * Supplies PersistentCommandEnqueuer instances for dependency injection. get() creates an instance
 * through the no-argument constructor, which already pulls its dependencies from the application
 * component. It then sets all seven injected fields again from this factory's providers through
 * the members injector. create builds the factory from providers, and newPersistentCommandEnqueuer
 * returns an instance filled only by the constructor's own injection.
 */
package com.meltarix.portal.service;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersistentCommandEnqueuer_Factory implements Factory<PersistentCommandEnqueuer>
{
    private final Provider<Preferences> preferencesProvider;

    private final Provider<MailProviderClient> mailProviderClientProvider;

    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

    private final Provider<FeatureManager> featureManagerProvider;

    private final Provider<OperationEnqueuer> operationEnqueuerProvider;

    private final Provider<Context> contextProvider;

    private final Provider<AppMessageDispatcher> messageDispatcherProvider;

    /**
     * Stores the providers exactly as given, without resolving or checking them.
     */
    public PersistentCommandEnqueuer_Factory(
        Provider<Preferences> preferencesProvider,
        Provider<MailProviderClient> mailProviderClientProvider,
        Provider<RxCommandExecutor> rxCommandExecutorProvider,
        Provider<FeatureManager> featureManagerProvider,
        Provider<OperationEnqueuer> operationEnqueuerProvider,
        Provider<Context> contextProvider,
        Provider<AppMessageDispatcher> messageDispatcherProvider) {
        this.preferencesProvider = preferencesProvider;
        this.mailProviderClientProvider = mailProviderClientProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.operationEnqueuerProvider = operationEnqueuerProvider;
        this.contextProvider = contextProvider;
        this.messageDispatcherProvider = messageDispatcherProvider;
    }

    @Override
    public PersistentCommandEnqueuer get()
    {
        // The constructor call itself runs the application component's injection, so that
        // component must be ready before get() is called.
        PersistentCommandEnqueuer instance = new PersistentCommandEnqueuer();
        // Each injector call overwrites a field the constructor has already set, so the instance
        // keeps the values from these providers.
        PersistentCommandEnqueuer_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectMailProviderClient(
            instance,
            mailProviderClientProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectRxCommandExecutor(
            instance,
            rxCommandExecutorProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectFeatureManager(
            instance,
            featureManagerProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectOperationEnqueuer(
            instance,
            operationEnqueuerProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectContext(instance, contextProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectMessageDispatcher(
            instance,
            messageDispatcherProvider.get());
        // Every call resolves all seven providers and returns a new, fully injected instance.
        return instance;
    }

    public static PersistentCommandEnqueuer_Factory create(
        Provider<Preferences> preferencesProvider,
        Provider<MailProviderClient> mailProviderClientProvider,
        Provider<RxCommandExecutor> rxCommandExecutorProvider,
        Provider<FeatureManager> featureManagerProvider,
        Provider<OperationEnqueuer> operationEnqueuerProvider,
        Provider<Context> contextProvider,
        Provider<AppMessageDispatcher> messageDispatcherProvider) {
        // Static entry point that does the same as the constructor.
        return new PersistentCommandEnqueuer_Factory(
            preferencesProvider,
            mailProviderClientProvider,
            rxCommandExecutorProvider,
            featureManagerProvider,
            operationEnqueuerProvider,
            contextProvider,
            messageDispatcherProvider);
    }

    /**
     * Returns an instance injected only by its own constructor, without this factory's providers.
     */
    public static PersistentCommandEnqueuer newPersistentCommandEnqueuer() {
        return new PersistentCommandEnqueuer();
    }
}
