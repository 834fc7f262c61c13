/*
 * Hands out one shared, stateless factory through create(), whose get() builds a new TimeProvider
 * on every call.
 */
package com.meltarix.portal.android.mail.compose.helper;

import dagger.internal.Factory;

public final class TimeProvider_Factory implements Factory<TimeProvider> {
  private static final TimeProvider_Factory INSTANCE = new TimeProvider_Factory();

  @Override
  public TimeProvider get() {
    return newTimeProvider();
  }

  public static TimeProvider_Factory create() {
    return INSTANCE;
  }

  /**
   * Static entry point that lets callers build a TimeProvider without holding the factory.
   */
  public static TimeProvider newTimeProvider() {
    return new TimeProvider();
  }
}
