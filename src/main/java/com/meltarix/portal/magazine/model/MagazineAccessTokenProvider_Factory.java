/*
 * Dagger factory that builds a MagazineAccessTokenProvider from two injected providers. create()
 * wraps the providers in a factory. get() pulls one MagazineAccountFilter and one
 * MailCommunicatorProvider from them and passes both to the static newMagazineAccessTokenProvider,
 * which only calls the constructor. Each get() call constructs a new instance, because nothing in
 * this factory caches the result.
 */
package com.meltarix.portal.magazine.model;

import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MagazineAccessTokenProvider_Factory implements Factory<MagazineAccessTokenProvider> {
  private final Provider<MagazineAccountFilter> magazineAccountFilterProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public MagazineAccessTokenProvider_Factory(
      Provider<MagazineAccountFilter> magazineAccountFilterProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.magazineAccountFilterProvider = magazineAccountFilterProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  @Override
  public MagazineAccessTokenProvider get() {
    // The providers are read at call time rather than in the constructor, so the dependencies are
    // resolved again on every get().
    return newMagazineAccessTokenProvider(magazineAccountFilterProvider.get(), mailCommunicatorProvider.get());
  }

  public static MagazineAccessTokenProvider_Factory create(
      Provider<MagazineAccountFilter> magazineAccountFilterProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new MagazineAccessTokenProvider_Factory(magazineAccountFilterProvider, mailCommunicatorProvider);
  }

  public static MagazineAccessTokenProvider newMagazineAccessTokenProvider(
      MagazineAccountFilter magazineAccountFilter, MailCommunicatorProvider mailCommunicatorProvider) {
    return new MagazineAccessTokenProvider(magazineAccountFilter, mailCommunicatorProvider);
  }
}
