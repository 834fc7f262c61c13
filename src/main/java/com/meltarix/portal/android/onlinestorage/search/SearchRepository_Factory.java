/*
 * Builds SearchRepository objects for Dagger from three providers: account manager, Context, and
 * monthly aggregation response converter. get() asks each provider in that order and passes the
 * results to the constructor. create() wraps providers in a new factory, while
 * newSearchRepository() constructs directly from instances already in hand.
 */
package com.meltarix.portal.android.onlinestorage.search;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchRepository_Factory implements Factory<SearchRepository> {
  /**
   * Stored as providers, so each get() resolves its dependencies when called rather than when the
   * factory is built.
   */
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MonthlyAggregationResponseConverter>
      monthlyAggregationResponseConverterProvider;

  public SearchRepository_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider,
      Provider<MonthlyAggregationResponseConverter> monthlyAggregationResponseConverterProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.contextProvider = contextProvider;
    this.monthlyAggregationResponseConverterProvider =
        monthlyAggregationResponseConverterProvider;
  }

  /**
   * No caching: each call constructs a distinct SearchRepository. Arguments go in constructor
   * order: account manager, context, converter.
   */
  @Override
  public SearchRepository get() {
    return new SearchRepository(
        onlineStorageAccountManagerProvider.get(),
        contextProvider.get(),
        monthlyAggregationResponseConverterProvider.get());
  }

  /**
   * Builds a new factory on every call, unlike factories that return a shared instance.
   */
  public static SearchRepository_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider,
      Provider<MonthlyAggregationResponseConverter> monthlyAggregationResponseConverterProvider) {
    return new SearchRepository_Factory(
        onlineStorageAccountManagerProvider,
        contextProvider,
        monthlyAggregationResponseConverterProvider);
  }

  /**
   * Skips providers entirely, for callers that already hold all three dependencies.
   */
  public static SearchRepository newSearchRepository(
      OnlineStorageAccountManager onlineStorageAccountManager,
      Context context,
      MonthlyAggregationResponseConverter monthlyAggregationResponseConverter) {
    return new SearchRepository(
        onlineStorageAccountManager, context, monthlyAggregationResponseConverter);
  }
}
