/*
 * Creates DateTimeFormatter objects for Dagger from a Context provider: each get() call asks the
 * provider for a Context and builds a new formatter from it.
 */
package com.meltarix.portal.android.mail.compose.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DateTimeFormatter_Factory implements Factory<DateTimeFormatter> {
  private final Provider<Context> contextProvider;

  public DateTimeFormatter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DateTimeFormatter get() {
    // Nothing is cached here, so two calls give two formatters; a caller that needs one shared
    // formatter has to wrap this factory in a caching provider.
    return newDateTimeFormatter(contextProvider.get());
  }

  public static DateTimeFormatter_Factory create(Provider<Context> contextProvider) {
    return new DateTimeFormatter_Factory(contextProvider);
  }

  public static DateTimeFormatter newDateTimeFormatter(Context context) {
    return new DateTimeFormatter(context);
  }
}
