/*
 * Fills a MailCommunicator's package-visible okHttpClient, payMailManager and context fields from
 * three providers. injectMembers asks each provider once per call, in that order, and passes the
 * value to a static setter. The setters can also be called alone to set a single field. Nothing
 * here checks the values, so a provider returning null leaves that field null.
 */
package com.meltarix.portal.network;

import android.content.Context;

import com.meltarix.portal.manager.PayMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MailCommunicator_MembersInjector implements MembersInjector<MailCommunicator> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Context> contextProvider;

  public MailCommunicator_MembersInjector(Provider<OkHttpClient> okHttpClientProvider,
      Provider<PayMailManager> payMailManagerProvider, Provider<Context> contextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MailCommunicator> create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<PayMailManager> payMailManagerProvider, Provider<Context> contextProvider) {
    return new MailCommunicator_MembersInjector(okHttpClientProvider, payMailManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(MailCommunicator instance) {
    // Values are fetched on every call, so each injected instance receives what its provider
    // returns at that time, whether shared or newly made.
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectOkHttpClient(MailCommunicator instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectPayMailManager(MailCommunicator instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectContext(MailCommunicator instance, Context context) {
    instance.context = context;
  }
}
