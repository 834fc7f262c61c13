/*
 * Fills the dependency fields of a MailListViewModelFactory that already exists, following
 * Dagger's MembersInjector contract. Thirteen Provider objects are captured once, through either
 * the constructor or the static create method. Each later injectMembers call asks every provider
 * for a value and writes it into the matching field through one static setter per field. The
 * injector keeps no state besides these providers, so one injector can fill any number of factory
 * instances. The factory must be constructed first, and its fields keep their prior values until
 * injectMembers runs.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Has one Provider per injected field of MailListViewModelFactory. The setters write to those
 * fields directly, so this class only compiles while those fields are not private and the two
 * classes share this package.
 */
public final class MailListViewModelFactory_MembersInjector implements MembersInjector<MailListViewModelFactory> {
  /**
   * Each field holds a Provider and not the dependency itself, so nothing is resolved until
   * injectMembers calls get(). Whether get() returns a shared object or a new one depends on how
   * the provider was bound.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailListProcessor> mailListProcessorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<UserActionPerformer> userActionPerformerProvider;

  private final Provider<EndlessScrollDecider> endlessScrollDeciderProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<MailSyncer> mailSyncerProvider;

  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  private final Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

  private final Provider<FolderHelperWrapper> folderHelperWrapperProvider;

  /**
   * Stores the providers as given, with no null checks. A null provider only fails later, with a
   * NullPointerException, when injectMembers reaches it.
   */
  public MailListViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailListProcessor> mailListProcessorProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<UserActionPerformer> userActionPerformerProvider,
      Provider<EndlessScrollDecider> endlessScrollDeciderProvider,
      Provider<Tracker> trackerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MailSyncer> mailSyncerProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider) {
    this.contextProvider = contextProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailListProcessorProvider = mailListProcessorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.userActionPerformerProvider = userActionPerformerProvider;
    this.endlessScrollDeciderProvider = endlessScrollDeciderProvider;
    this.trackerProvider = trackerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.mailSyncerProvider = mailSyncerProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.mailSentEventDispatcherProvider = mailSentEventDispatcherProvider;
    this.folderHelperWrapperProvider = folderHelperWrapperProvider;
  }

  /**
   * Static factory that just forwards to the constructor. Every parameter has a different Provider
   * type, so passing two arguments in swapped positions fails to compile instead of mixing up
   * fields.
   */
  public static MembersInjector<MailListViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailListProcessor> mailListProcessorProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<UserActionPerformer> userActionPerformerProvider,
      Provider<EndlessScrollDecider> endlessScrollDeciderProvider,
      Provider<Tracker> trackerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MailSyncer> mailSyncerProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider) {
    return new MailListViewModelFactory_MembersInjector(contextProvider, folderProviderClientProvider, mailListProcessorProvider, mailProviderClientProvider, preferencesProvider, userActionPerformerProvider, endlessScrollDeciderProvider, trackerProvider, rxCommandExecutorProvider, mailSyncerProvider, messageDispatcherProvider, mailSentEventDispatcherProvider, folderHelperWrapperProvider);
  }

  /**
   * Calls get() on each provider once per call. Injecting two factories therefore asks each
   * provider twice, and it is up to the provider's binding whether both factories share the same
   * objects.
   */
  @Override
  public void injectMembers(MailListViewModelFactory instance) {
    // Fields are set strictly in this order. If a provider's get() throws partway, the fields
    // above it are already assigned and the rest keep their previous values, leaving the instance
    // partly injected.
    injectContext(instance, contextProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailListProcessor(instance, mailListProcessorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectUserActionPerformer(instance, userActionPerformerProvider.get());
    injectEndlessScrollDecider(instance, endlessScrollDeciderProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectMailSyncer(instance, mailSyncerProvider.get());
    injectMessageDispatcher(instance, messageDispatcherProvider.get());
    injectMailSentEventDispatcher(instance, mailSentEventDispatcherProvider.get());
    // Assigns the last field. Once this line returns, all thirteen fields have been written with
    // whatever the providers gave, including null if a provider returned it.
    injectFolderHelperWrapper(instance, folderHelperWrapperProvider.get());
  }

  /**
   * Each static setter writes a single field and does not touch the injector's providers. Any of
   * them can therefore be called on its own to set one dependency without building a whole
   * injector.
   */
  public static void injectContext(MailListViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectFolderProviderClient(MailListViewModelFactory instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailListProcessor(MailListViewModelFactory instance,
      MailListProcessor mailListProcessor) {
    instance.mailListProcessor = mailListProcessor;
  }

  public static void injectMailProviderClient(MailListViewModelFactory instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectPreferences(MailListViewModelFactory instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectUserActionPerformer(MailListViewModelFactory instance,
      UserActionPerformer userActionPerformer) {
    instance.userActionPerformer = userActionPerformer;
  }

  public static void injectEndlessScrollDecider(MailListViewModelFactory instance,
      EndlessScrollDecider endlessScrollDecider) {
    instance.endlessScrollDecider = endlessScrollDecider;
  }

  public static void injectTracker(MailListViewModelFactory instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectRxCommandExecutor(MailListViewModelFactory instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectMailSyncer(MailListViewModelFactory instance, MailSyncer mailSyncer) {
    instance.mailSyncer = mailSyncer;
  }

  /**
   * The parameter type is AppMessageDispatcher but the target field is messageDispatcher. Field
   * names here do not always repeat their type, so check the name on the factory before renaming.
   */
  public static void injectMessageDispatcher(MailListViewModelFactory instance,
      AppMessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }

  public static void injectMailSentEventDispatcher(MailListViewModelFactory instance,
      MailSentEventDispatcher mailSentEventDispatcher) {
    instance.mailSentEventDispatcher = mailSentEventDispatcher;
  }

  public static void injectFolderHelperWrapper(MailListViewModelFactory instance,
      FolderHelperWrapper folderHelperWrapper) {
    // Plain assignment that overwrites any earlier value. Calling this setter again, or running
    // injectMembers twice, replaces the field each time.
    instance.folderHelperWrapper = folderHelperWrapper;
  }
}
