/*
 * Dagger members injector that fills the fields of an already built PersistentCommandEnqueuer from
 * seven providers. injectMembers pulls one value from each provider per call and assigns it
 * straight to the matching field. Those fields must therefore be visible to this package, and they
 * are overwritten if injection runs twice. Whether two instances share a value depends on each
 * provider's binding, not on this class. The static inject methods set one field each and can be
 * called without an injector instance.
 */
package com.meltarix.portal.service;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PersistentCommandEnqueuer_MembersInjector implements MembersInjector<PersistentCommandEnqueuer> {
  /**
   * Providers are held instead of values, so nothing is resolved until injectMembers runs; each
   * call may then get a fresh or a scoped instance.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<OperationEnqueuer> operationEnqueuerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  public PersistentCommandEnqueuer_MembersInjector(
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

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<PersistentCommandEnqueuer> create(
      Provider<Preferences> preferencesProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<OperationEnqueuer> operationEnqueuerProvider,
      Provider<Context> contextProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider) {
    return new PersistentCommandEnqueuer_MembersInjector(preferencesProvider, mailProviderClientProvider, rxCommandExecutorProvider, featureManagerProvider, operationEnqueuerProvider, contextProvider, messageDispatcherProvider);
  }

  /**
   * Fields are set in a fixed order, but no setter reads another field, so the order does not
   * change the result.
   */
  @Override
  public void injectMembers(PersistentCommandEnqueuer instance) {
    // get is called here, at injection time, so if a provider throws, injection stops with the
    // earlier fields already set.
    injectPreferences(instance, preferencesProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectOperationEnqueuer(instance, operationEnqueuerProvider.get());
    injectContext(instance, contextProvider.get());
    injectMessageDispatcher(instance, messageDispatcherProvider.get());
  }

  public static void injectPreferences(PersistentCommandEnqueuer instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailProviderClient(PersistentCommandEnqueuer instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectRxCommandExecutor(PersistentCommandEnqueuer instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectFeatureManager(PersistentCommandEnqueuer instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectOperationEnqueuer(PersistentCommandEnqueuer instance, OperationEnqueuer operationEnqueuer) {
    instance.operationEnqueuer = operationEnqueuer;
  }

  /**
   * The Context is whatever the provider binds; nothing here checks whether it is an application
   * or an activity context.
   */
  public static void injectContext(PersistentCommandEnqueuer instance, Context context) {
    instance.context = context;
  }

  public static void injectMessageDispatcher(PersistentCommandEnqueuer instance, AppMessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }
}
