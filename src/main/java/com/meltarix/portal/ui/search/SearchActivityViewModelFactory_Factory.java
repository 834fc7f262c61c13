/*
 * Dagger factory for SearchActivityViewModelFactory. It holds providers for the suggestions DAO,
 * the Rx command executor and the Tracker. On every call, get() resolves all three and constructs
 * a new view-model factory, so nothing is cached here. create() only wraps the providers, while
 * the static method builds from plain values.
 */
package com.meltarix.portal.ui.search;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchActivityViewModelFactory_Factory implements Factory<SearchActivityViewModelFactory> {
  private final Provider<SearchSuggestionsDao> searchSuggestionsDaoProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<Tracker> trackerHelperProvider;

  public SearchActivityViewModelFactory_Factory(
      Provider<SearchSuggestionsDao> searchSuggestionsDaoProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<Tracker> trackerHelperProvider) {
    this.searchSuggestionsDaoProvider = searchSuggestionsDaoProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.trackerHelperProvider = trackerHelperProvider;
  }

  @Override
  public SearchActivityViewModelFactory get() {
    // The providers are asked in constructor order: DAO, command executor, then tracker. Whether
    // repeated calls share those dependencies depends on how each is scoped in the component, not
    // on this class.
    return new SearchActivityViewModelFactory(searchSuggestionsDaoProvider.get(), rxCommandExecutorProvider.get(), trackerHelperProvider.get());
  }

  public static SearchActivityViewModelFactory_Factory create(
      Provider<SearchSuggestionsDao> searchSuggestionsDaoProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<Tracker> trackerHelperProvider) {
    return new SearchActivityViewModelFactory_Factory(searchSuggestionsDaoProvider, rxCommandExecutorProvider, trackerHelperProvider);
  }

  /**
   * Direct construction for callers that already hold the three dependencies; it matches the
   * argument order of get().
   */
  public static SearchActivityViewModelFactory newSearchActivityViewModelFactory(
      SearchSuggestionsDao searchSuggestionsDao, RxCommandExecutor rxCommandExecutor,
      Tracker trackerHelper) {
    return new SearchActivityViewModelFactory(searchSuggestionsDao, rxCommandExecutor, trackerHelper);
  }
}
