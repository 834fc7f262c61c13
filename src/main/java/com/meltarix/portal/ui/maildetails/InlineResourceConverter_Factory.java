/*
 * Dagger factory for InlineResourceConverter: create() wraps providers of the context and
 * preferences, get() builds a new converter from their current values on each call, and
 * newInlineResourceConverter() builds one straight from ready objects.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InlineResourceConverter_Factory implements Factory<InlineResourceConverter> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public InlineResourceConverter_Factory(
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * A new converter per call keeps its per-call mail id and body URI fields apart from those of
   * other converters.
   */
  @Override
  public InlineResourceConverter get() {
    return new InlineResourceConverter(contextProvider.get(), preferencesProvider.get());
  }

  public static InlineResourceConverter_Factory create(
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    return new InlineResourceConverter_Factory(contextProvider, preferencesProvider);
  }

  public static InlineResourceConverter newInlineResourceConverter(
      Context context, Preferences preferences) {
    return new InlineResourceConverter(context, preferences);
  }
}
