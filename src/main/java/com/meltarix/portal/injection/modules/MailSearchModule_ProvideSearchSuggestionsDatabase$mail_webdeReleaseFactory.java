/*
 * Produces the SearchSuggestionsDatabase by taking an Android Context from contextProvider and
 * handing it to MailSearchModule.provideSearchSuggestionsDatabase$mail_webdeRelease. Its result
 * type is the input that the SearchSuggestionsDao factory asks for before building its DAO.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory implements Factory<SearchSuggestionsDatabase> {
  private final MailSearchModule module;

  private final Provider<Context> contextProvider;

  public MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory(
      MailSearchModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchSuggestionsDatabase get() {
    // The Context is fetched anew on each call rather than kept in a field. If the module returns
    // a null database, checkNotNull throws with the message below.
    return proxyProvideSearchSuggestionsDatabase$mail_webdeRelease(module, contextProvider.get());
  }

  public static MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory create(
      MailSearchModule module, Provider<Context> contextProvider) {
    return new MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory(module, contextProvider);
  }

  public static SearchSuggestionsDatabase proxyProvideSearchSuggestionsDatabase$mail_webdeRelease(
      MailSearchModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSearchSuggestionsDatabase$mail_webdeRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
