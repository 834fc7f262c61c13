/*
 * Dagger factory for TimeProvider: create always returns one shared factory, while get and
 * newTimeProvider each build a new TimeProvider.
 */
package com.meltarix.portal.util;

import dagger.internal.Factory;

public final class TimeProvider_Factory implements Factory<TimeProvider> {
  private static final TimeProvider_Factory INSTANCE = new TimeProvider_Factory();

  @Override
  public TimeProvider get() {
    return new TimeProvider();
  }

  public static TimeProvider_Factory create() {
    return INSTANCE;
  }

  public static TimeProvider newTimeProvider() {
    return new TimeProvider();
  }
}
