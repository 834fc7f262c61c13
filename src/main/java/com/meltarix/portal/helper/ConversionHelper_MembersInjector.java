/*
 * Writes the four @Inject fields of ConversionHelper. Each static inject method sets one field and
 * is also used by ConversionHelper_Factory. injectMembers draws a value from each stored provider
 * and applies all four in turn.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversionHelper_MembersInjector implements MembersInjector<ConversionHelper> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Context> contextProvider;

  public ConversionHelper_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ConversionHelper> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider) {
    return new ConversionHelper_MembersInjector(mailProviderClientProvider, folderProviderClientProvider, accountProviderClientProvider, contextProvider);
  }

  /**
   * Each call asks every provider for a value again and caches nothing here. Whether instances are
   * shared depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(ConversionHelper instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * These setters assign the fields directly. That works only because ConversionHelper declares
   * them package-private in this same package, and making them private would break these
   * assignments.
   */
  public static void injectMailProviderClient(ConversionHelper instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(ConversionHelper instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAccountProviderClient(ConversionHelper instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  /**
   * A new context set here does not change the time format ConversionHelper already read in its
   * constructor.
   */
  public static void injectContext(ConversionHelper instance, Context context) {
    instance.context = context;
  }
}
