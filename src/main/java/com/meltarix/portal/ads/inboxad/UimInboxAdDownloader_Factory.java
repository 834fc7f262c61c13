/*
 * Builds UimInboxAdDownloader for Dagger, asking the OkHttp client provider for a client each time
 * get() runs.
 */
package com.meltarix.portal.ads.inboxad;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for UimInboxAdDownloader; get() builds a new instance on every call.
 */
public final class UimInboxAdDownloader_Factory implements Factory<UimInboxAdDownloader> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public UimInboxAdDownloader_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public UimInboxAdDownloader get() {
    return new UimInboxAdDownloader(okHttpClientProvider.get());
  }

  /**
   * A new factory is made on each call because it holds a provider; UserActionPerformer_Factory
   * has none and reuses one instance.
   */
  public static UimInboxAdDownloader_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new UimInboxAdDownloader_Factory(okHttpClientProvider);
  }

  /**
   * Builds a downloader from a client given directly, without any provider.
   */
  public static UimInboxAdDownloader newUimInboxAdDownloader(OkHttpClient okHttpClient) {
    return new UimInboxAdDownloader(okHttpClient);
  }
}
