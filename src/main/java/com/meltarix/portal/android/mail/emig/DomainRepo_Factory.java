/*
 * Builds DomainRepo objects from three providers: preferences, a domain fetcher and a domain DAO.
 * The providers are stored at construction and only read when get() runs, so building the factory
 * costs nothing. The static newDomainRepo lets callers skip providers and pass ready objects.
 */
package com.meltarix.portal.android.mail.emig;

import android.content.SharedPreferences;

import com.meltarix.portal.android.mail.emig.network.DomainFetcher;
import com.meltarix.portal.android.mail.emig.room.DomainDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DomainRepo_Factory implements Factory<DomainRepo> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DomainFetcher> domainFetcherProvider;

  private final Provider<DomainDao> domainDaoProvider;

  public DomainRepo_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DomainFetcher> domainFetcherProvider, Provider<DomainDao> domainDaoProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.domainFetcherProvider = domainFetcherProvider;
    this.domainDaoProvider = domainDaoProvider;
  }

  @Override
  public DomainRepo get() {
    // Each provider is read in argument order at call time. A caching provider hands back its
    // stored object; a plain one builds a new object for this repo alone.
    return newDomainRepo(sharedPreferencesProvider.get(), domainFetcherProvider.get(), domainDaoProvider.get());
  }

  public static DomainRepo_Factory create(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DomainFetcher> domainFetcherProvider, Provider<DomainDao> domainDaoProvider) {
    return new DomainRepo_Factory(sharedPreferencesProvider, domainFetcherProvider, domainDaoProvider);
  }

  /**
   * Passes its arguments straight to the DomainRepo constructor with no null check of its own.
   */
  public static DomainRepo newDomainRepo(SharedPreferences sharedPreferences, DomainFetcher domainFetcher,
      DomainDao domainDao) {
    return new DomainRepo(sharedPreferences, domainFetcher, domainDao);
  }
}
