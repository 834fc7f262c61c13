/*
 * Supplies MailErrorsNotificationHelper objects. get() asks the context provider for a Context on
 * each call and hands it to a new helper. create() builds the factory around a provider, and the
 * static builder serves callers that already hold a Context.
 */
package com.meltarix.portal.notifications;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for MailErrorsNotificationHelper; get() builds a new instance on every call.
 */
public final class MailErrorsNotificationHelper_Factory implements Factory<MailErrorsNotificationHelper> {
  /**
   * The provider is read in get(), not in the constructor, so a Context is obtained only when a
   * helper is actually built.
   */
  private final Provider<Context> contextProvider;

  public MailErrorsNotificationHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MailErrorsNotificationHelper get() {
    return new MailErrorsNotificationHelper(contextProvider.get());
  }

  public static MailErrorsNotificationHelper_Factory create(Provider<Context> contextProvider) {
    return new MailErrorsNotificationHelper_Factory(contextProvider);
  }

  public static MailErrorsNotificationHelper newMailErrorsNotificationHelper(Context context) {
    return new MailErrorsNotificationHelper(context);
  }
}
