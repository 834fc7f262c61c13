/*
 * Sets the four dependency fields of a GetFoldersRestCommand for Dagger. The constructor and
 * create keep the providers, and injectMembers calls get on each and passes the value to a static
 * setter that writes the command's field directly. GetFoldersRestCommand runs this from its own
 * constructor before looking up its account, so preferences must be set by the time injectMembers
 * returns.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetFoldersRestCommand_MembersInjector
    implements MembersInjector<GetFoldersRestCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public GetFoldersRestCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<GetFoldersRestCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider) {
    return new GetFoldersRestCommand_MembersInjector(
        mailCommunicatorProvider,
        folderProviderClientProvider,
        preferencesProvider,
        contextProvider);
  }

  /**
   * The order is fixed but the setters are independent; a failing get leaves the fields after it
   * as they were.
   */
  @Override
  public void injectMembers(GetFoldersRestCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectMailCommunicatorProvider(
      GetFoldersRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectFolderProviderClient(
      GetFoldersRestCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  /**
   * The command's constructor reads this field right after injection, so it is the first one whose
   * absence causes a failure.
   */
  public static void injectPreferences(GetFoldersRestCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectContext(GetFoldersRestCommand instance, Context context) {
    instance.context = context;
  }
}
