/*
 * Dagger factory that builds OperationFactory from one provider per constructor argument. get()
 * resolves nine of the providers at once but hands over the MailSyncer provider unresolved,
 * matching the Provider<MailSyncer> parameter, so the syncer is built only when a refresh
 * operation is created. create wraps providers for a component, while newOperationFactory takes
 * ready instances. The argument order in every constructor call must match OperationFactory's
 * constructor.
 */
package com.meltarix.portal.queue;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OperationFactory_Factory implements Factory<OperationFactory> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<CommandsProvider> commandsProviderProvider;

  private final Provider<InboxAdDeleter> inboxAdDeleterProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * This provider is kept as a provider all the way into OperationFactory; resolving it here would
   * build the syncer together with the factory and close the construction cycle that the deferred
   * lookup avoids.
   */
  private final Provider<MailSyncer> mailSyncerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SpecialFolderDetector> specialFolderDetectorProvider;

  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  /**
   * Only stores the providers; no dependency is requested while this factory is created.
   */
  public OperationFactory_Factory(Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<CommandsProvider> commandsProviderProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailSyncer> mailSyncerProvider,
      Provider<Context> contextProvider,
      Provider<SpecialFolderDetector> specialFolderDetectorProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.commandsProviderProvider = commandsProviderProvider;
    this.inboxAdDeleterProvider = inboxAdDeleterProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailSyncerProvider = mailSyncerProvider;
    this.contextProvider = contextProvider;
    this.specialFolderDetectorProvider = specialFolderDetectorProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
  }

  @Override
  public OperationFactory get() {
    // Makes a new OperationFactory on every call. Each provider other than mailSyncerProvider is
    // asked once per call, and whether it returns a shared or a new instance is up to that
    // provider.
    return new OperationFactory(folderProviderClientProvider.get(), mailProviderClientProvider.get(), mailCommunicatorProviderProvider.get(), commandsProviderProvider.get(), inboxAdDeleterProvider.get(), preferencesProvider.get(), mailSyncerProvider, contextProvider.get(), specialFolderDetectorProvider.get(), messageDispatcherProvider.get());
  }

  /**
   * A static way to get the same factory as the constructor; nothing is resolved until get() is
   * called.
   */
  public static OperationFactory_Factory create(Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<CommandsProvider> commandsProviderProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailSyncer> mailSyncerProvider,
      Provider<Context> contextProvider,
      Provider<SpecialFolderDetector> specialFolderDetectorProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider) {
    return new OperationFactory_Factory(folderProviderClientProvider, mailProviderClientProvider, mailCommunicatorProviderProvider, commandsProviderProvider, inboxAdDeleterProvider, preferencesProvider, mailSyncerProvider, contextProvider, specialFolderDetectorProvider, messageDispatcherProvider);
  }

  /**
   * Builds the factory from ready instances except the mail syncer, which must still be passed as
   * a Provider so that its lookup stays deferred.
   */
  public static OperationFactory newOperationFactory(FolderProviderClient folderProviderClient, MailProviderClient mailProviderClient, MailCommunicatorProvider mailCommunicatorProvider, CommandsProvider commandsProvider, InboxAdDeleter inboxAdDeleter, Preferences preferences, Provider<MailSyncer> mailSyncer, Context context, SpecialFolderDetector specialFolderDetector, AppMessageDispatcher messageDispatcher) {
    return new OperationFactory(folderProviderClient, mailProviderClient, mailCommunicatorProvider, commandsProvider, inboxAdDeleter, preferences, mailSyncer, context, specialFolderDetector, messageDispatcher);
  }
}
