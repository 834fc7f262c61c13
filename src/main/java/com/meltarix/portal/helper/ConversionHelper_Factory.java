/*
 * Builds ConversionHelper instances for Dagger. get calls the no-argument constructor, then sets
 * the mail, folder and account provider clients and the Context through
 * ConversionHelper_MembersInjector, drawing a fresh value from each provider. The constructor has
 * already injected these fields through the application component, so each field is written twice,
 * and this factory's values are the ones that stay.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversionHelper_Factory implements Factory<ConversionHelper> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Context> contextProvider;

  public ConversionHelper_Factory(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConversionHelper get() {
    // timeFormat is fixed at this point from the Context the constructor injected. The setters
    // below replace the four fields but do not recompute timeFormat.
    ConversionHelper instance = newConversionHelper();
    ConversionHelper_MembersInjector.injectMailProviderClient(
        instance, mailProviderClientProvider.get());
    ConversionHelper_MembersInjector.injectFolderProviderClient(
        instance, folderProviderClientProvider.get());
    ConversionHelper_MembersInjector.injectAccountProviderClient(
        instance, accountProviderClientProvider.get());
    ConversionHelper_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Only stores the providers. Nothing is resolved until get is called.
   */
  public static ConversionHelper_Factory create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider) {
    return new ConversionHelper_Factory(mailProviderClientProvider, folderProviderClientProvider, accountProviderClientProvider, contextProvider);
  }

  public static ConversionHelper newConversionHelper() {
    return new ConversionHelper();
  }
}
