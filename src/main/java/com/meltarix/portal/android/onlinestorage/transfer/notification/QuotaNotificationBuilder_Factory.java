/*
 * Dagger factory that builds QuotaNotificationBuilder from a Context provider and a
 * FileNotificationManager provider. It also exposes a static helper that constructs one directly
 * from given values.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.FileNotificationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuotaNotificationBuilder_Factory implements Factory<QuotaNotificationBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  public QuotaNotificationBuilder_Factory(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
  }

  @Override
  public QuotaNotificationBuilder get() {
    // Constructs a new builder on every call; this factory does no caching.
    return new QuotaNotificationBuilder(contextProvider.get(), fileNotificationManagerProvider.get());
  }

  /**
   * Keeps the providers without calling them; values are only fetched when get runs.
   */
  public static QuotaNotificationBuilder_Factory create(Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    return new QuotaNotificationBuilder_Factory(contextProvider, fileNotificationManagerProvider);
  }

  /**
   * Bypasses the providers and passes the given context and manager straight to the constructor.
   */
  public static QuotaNotificationBuilder newQuotaNotificationBuilder(Context appContext,
      FileNotificationManager fileNotificationManager) {
    return new QuotaNotificationBuilder(appContext, fileNotificationManager);
  }
}
