/*
 * Supplies FolderNameExtractor instances to Dagger: get() pulls a Context and a Preferences object
 * from the two stored providers and passes them to the constructor, so every call builds a new
 * extractor.
 */
package com.meltarix.portal.ui.search;

import android.content.Context;

import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FolderNameExtractor_Factory implements Factory<FolderNameExtractor> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public FolderNameExtractor_Factory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public FolderNameExtractor get() {
    return new FolderNameExtractor(contextProvider.get(), preferencesProvider.get());
  }

  public static FolderNameExtractor_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new FolderNameExtractor_Factory(contextProvider, preferencesProvider);
  }

  /**
   * Builds an extractor straight from values that are already resolved, with no providers
   * involved.
   */
  public static FolderNameExtractor newFolderNameExtractor(Context context,
      Preferences preferences) {
    return new FolderNameExtractor(context, preferences);
  }
}
