/*
 * Builds a SearchSuggestionsDao from a SearchSuggestionsDatabase. get() first pulls the database
 * from databaseProvider, then passes it with the stored MailSearchModule to
 * provideOperationStoreDao$mail_webdeRelease through a static helper. The database must therefore
 * be obtainable before the DAO can be produced, and a null DAO is turned into a
 * NullPointerException.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.ui.search.database.SearchSuggestionsDao;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory implements Factory<SearchSuggestionsDao> {
  private final MailSearchModule module;

  /**
   * This provider is resolved on every get() rather than in the constructor, so the database is
   * requested only when a DAO is actually needed.
   */
  private final Provider<SearchSuggestionsDatabase> databaseProvider;

  public MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory(MailSearchModule module,
      Provider<SearchSuggestionsDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SearchSuggestionsDao get() {
    return proxyProvideOperationStoreDao$mail_webdeRelease(module, databaseProvider.get());
  }

  public static MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory create(
      MailSearchModule module, Provider<SearchSuggestionsDatabase> databaseProvider) {
    return new MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory(module, databaseProvider);
  }

  public static SearchSuggestionsDao proxyProvideOperationStoreDao$mail_webdeRelease(
      MailSearchModule instance, SearchSuggestionsDatabase database) {
    return Preconditions.checkNotNull(instance.provideOperationStoreDao$mail_webdeRelease(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
