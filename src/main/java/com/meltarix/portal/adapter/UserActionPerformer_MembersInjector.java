/*
 * Fills the eleven dependency fields of an already constructed UserActionPerformer. The component
 * passes one provider per dependency to the constructor or to create(). injectMembers then asks
 * each provider for a value and writes it through the matching static inject method, which assigns
 * the package-visible field directly. The performer's factory builds it with no arguments, so its
 * fields stay null until injectMembers runs, and injectMembers must be called before the performer
 * is used. Other generated code can also use the static inject methods to set a single field
 * without this injector.
 */
package com.meltarix.portal.adapter;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing UserActionPerformer from providers.
 */
public final class UserActionPerformer_MembersInjector implements MembersInjector<UserActionPerformer> {
  /**
   * Each provider is kept rather than its value, so every injectMembers call asks the providers
   * again; whether that yields a new object or a shared one depends on the provider's binding.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<CocosCommandProvider> cocosCommandProviderProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  /**
   * Stores the providers as given, with no null check; a null provider surfaces only when
   * injectMembers calls get() on it.
   */
  public UserActionPerformer_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<MailApplication> applicationProvider, Provider<Preferences> preferencesProvider, Provider<PayMailManager> payMailManagerProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<CocosCommandProvider> cocosCommandProviderProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.cocosCommandProviderProvider = cocosCommandProviderProvider;
    // Each provider is assigned once here and never replaced, so one injector always fills
    // instances from the same eleven sources.
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  /**
   * Returns a fresh injector on each call, typed as the MembersInjector interface so callers
   * depend only on injectMembers.
   */
  public static MembersInjector<UserActionPerformer> create(Provider<Tracker> trackerHelperProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<MailApplication> applicationProvider, Provider<Preferences> preferencesProvider, Provider<PayMailManager> payMailManagerProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<CocosCommandProvider> cocosCommandProviderProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new UserActionPerformer_MembersInjector(trackerHelperProvider, mailProviderClientProvider, folderProviderClientProvider, attachmentProviderClientProvider, accountProviderClientProvider, applicationProvider, preferencesProvider, payMailManagerProvider, rxCommandExecutorProvider, cocosCommandProviderProvider, connectivityManagerWrapperProvider);
  }

  /**
   * Sets the fields in a fixed order, with one provider get() per field; no assignment reads
   * another field, so the order carries no dependency. If a provider throws, the fields before it
   * are already set and the rest keep their old values. A null instance throws
   * NullPointerException at the first assignment.
   */
  @Override
  public void injectMembers(UserActionPerformer instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectCocosCommandProvider(instance, cocosCommandProviderProvider.get());
    // The connectivity wrapper is set last; nothing here reads it, so reordering these lines
    // changes only which fields are already set when a provider throws partway.
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
  }

  /**
   * Writes the field straight onto the instance, overwriting any earlier value; every inject
   * method below works the same way.
   */
  public static void injectTrackerHelper(UserActionPerformer instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMailProviderClient(UserActionPerformer instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(UserActionPerformer instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAttachmentProviderClient(UserActionPerformer instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectAccountProviderClient(UserActionPerformer instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectApplication(UserActionPerformer instance, MailApplication application) {
    instance.application = application;
  }

  public static void injectPreferences(UserActionPerformer instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectPayMailManager(UserActionPerformer instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectRxCommandExecutor(UserActionPerformer instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  /**
   * A null value is stored as it is, since no inject method checks its argument.
   */
  public static void injectCocosCommandProvider(UserActionPerformer instance, CocosCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }

  public static void injectConnectivityManagerWrapper(UserActionPerformer instance, ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }
}
