/*
 * Fills the two injected fields of MailViewActivityViewModelFactory. injectMembers takes one value
 * from each Provider at call time and writes it through the static setters, which assign the
 * package-visible fields directly. create only wraps the providers, so nothing is resolved until
 * injection runs.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailViewActivityViewModelFactory_MembersInjector implements MembersInjector<MailViewActivityViewModelFactory> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailDao> mailDaoProvider;

  public MailViewActivityViewModelFactory_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailDao> mailDaoProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailDaoProvider = mailDaoProvider;
  }

  public static MembersInjector<MailViewActivityViewModelFactory> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailDao> mailDaoProvider) {
    return new MailViewActivityViewModelFactory_MembersInjector(mailProviderClientProvider, mailDaoProvider);
  }

  /**
   * Each call asks the providers again, so repeated injection may hand over new instances,
   * depending on how the providers are scoped.
   */
  @Override
  public void injectMembers(MailViewActivityViewModelFactory instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailDao(instance, mailDaoProvider.get());
  }

  /**
   * Static, so code that already holds a value can set the field without going through a Provider.
   */
  public static void injectMailProviderClient(MailViewActivityViewModelFactory instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectMailDao(MailViewActivityViewModelFactory instance, MailDao mailDao) {
    instance.mailDao = mailDao;
  }
}
