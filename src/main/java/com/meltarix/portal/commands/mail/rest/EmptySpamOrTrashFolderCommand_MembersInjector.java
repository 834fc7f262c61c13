/*
 * Fills the dependency fields of an EmptySpamOrTrashFolderCommand through Dagger's MembersInjector
 * contract. Eight providers are captured at construction. Each call to injectMembers asks every
 * provider for a value and hands it to one static setter per field, which writes straight into the
 * command's field. Because the setters assign fields directly, those fields on the command must
 * stay non-private and non-final, and renaming or retyping one of them means changing the matching
 * setter here.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmptySpamOrTrashFolderCommand_MembersInjector
    implements MembersInjector<EmptySpamOrTrashFolderCommand> {
  /**
   * Providers are held rather than values so that each injection obtains its dependency at that
   * moment; whether that is a shared or a fresh object depends on how the binding is scoped.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  /**
   * Stores the eight providers as given, with no null checks; a null provider only fails later,
   * when injectMembers calls get on it.
   */
  public EmptySpamOrTrashFolderCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
  }

  /**
   * Static factory that simply calls the constructor with the same eight providers in the same
   * order.
   */
  public static MembersInjector<EmptySpamOrTrashFolderCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    return new EmptySpamOrTrashFolderCommand_MembersInjector(
        mailProviderClientProvider,
        folderProviderClientProvider,
        contextProvider,
        mailCommunicatorProvider,
        preferencesProvider,
        commandFactoryProvider,
        rxCommandExecutorProvider,
        persistentCommandEnqueuerProvider);
  }

  /**
   * Runs the eight setters in a fixed order, each fed by its provider's get. If a get throws, the
   * fields set before it keep their new values and the rest keep their old ones, so the command
   * can be left partly injected.
   */
  @Override
  public void injectMembers(EmptySpamOrTrashFolderCommand instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
  }

  /**
   * Each static setter assigns one field and can be called alone, leaving the other fields
   * untouched; a null argument is stored as is.
   */
  public static void injectMailProviderClient(
      EmptySpamOrTrashFolderCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(
      EmptySpamOrTrashFolderCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectContext(EmptySpamOrTrashFolderCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectMailCommunicatorProvider(
      EmptySpamOrTrashFolderCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(
      EmptySpamOrTrashFolderCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCommandFactory(
      EmptySpamOrTrashFolderCommand instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectRxCommandExecutor(
      EmptySpamOrTrashFolderCommand instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  /**
   * No setter reads another field, so the order of the setters carries no dependency between them.
   */
  public static void injectPersistentCommandEnqueuer(
      EmptySpamOrTrashFolderCommand instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }
}
