/*
 * Dagger members injector that fills the four @Inject fields of DeleteAccountCommand from
 * providers it keeps from construction. injectMembers asks each provider for a value and passes it
 * to a static inject method. That method writes the field directly, which is why those fields in
 * DeleteAccountCommand are package-private rather than private. The static methods can also be
 * called one at a time to set a single field without going through the providers.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteAccountCommand_MembersInjector implements MembersInjector<DeleteAccountCommand> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TransferQueueHelper> helperProvider;

  public DeleteAccountCommand_MembersInjector(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider, Provider<Context> contextProvider,
      Provider<TransferQueueHelper> helperProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor with the same four providers.
   */
  public static MembersInjector<DeleteAccountCommand> create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider, Provider<Context> contextProvider,
      Provider<TransferQueueHelper> helperProvider) {
    return new DeleteAccountCommand_MembersInjector(onlineStorageAccountManagerProvider, syncDatabaseHelperProvider, contextProvider, helperProvider);
  }

  @Override
  public void injectMembers(DeleteAccountCommand instance) {
    // Every call fetches values from the providers again; whether the same instance comes back
    // each time depends on how each binding is scoped in the component.
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
    injectContext(instance, contextProvider.get());
    injectHelper(instance, helperProvider.get());
  }

  public static void injectOnlineStorageAccountManager(DeleteAccountCommand instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectSyncDatabaseHelper(DeleteAccountCommand instance,
      SyncDatabaseHelper syncDatabaseHelper) {
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  public static void injectContext(DeleteAccountCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectHelper(DeleteAccountCommand instance, TransferQueueHelper helper) {
    instance.helper = helper;
  }
}
