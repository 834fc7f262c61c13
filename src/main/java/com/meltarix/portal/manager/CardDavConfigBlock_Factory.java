/*
 * Dagger factory producing CardDavConfigBlock instances; create() keeps the SharedPreferences
 * provider, and get() resolves that provider and delegates to newCardDavConfigBlock.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardDavConfigBlock_Factory implements Factory<CardDavConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public CardDavConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CardDavConfigBlock get() {
    // The provider is queried anew on each call, and each call constructs a separate block.
    return newCardDavConfigBlock(preferencesProvider.get());
  }

  public static CardDavConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new CardDavConfigBlock_Factory(preferencesProvider);
  }

  public static CardDavConfigBlock newCardDavConfigBlock(SharedPreferences preferences) {
    return new CardDavConfigBlock(preferences);
  }
}
