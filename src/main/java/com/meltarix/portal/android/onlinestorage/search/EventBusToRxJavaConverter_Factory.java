/*
 * Supplies EventBusToRxJavaConverter instances to Dagger; the converter takes no dependencies, so
 * one stateless shared factory builds each new converter.
 */
package com.meltarix.portal.android.onlinestorage.search;

import dagger.internal.Factory;

public final class EventBusToRxJavaConverter_Factory implements Factory<EventBusToRxJavaConverter> {
  /**
   * Returned by every call to create(); it holds no state.
   */
  private static final EventBusToRxJavaConverter_Factory INSTANCE =
      new EventBusToRxJavaConverter_Factory();

  @Override
  public EventBusToRxJavaConverter get() {
    return new EventBusToRxJavaConverter();
  }

  public static EventBusToRxJavaConverter_Factory create() {
    return INSTANCE;
  }

  public static EventBusToRxJavaConverter newEventBusToRxJavaConverter() {
    return new EventBusToRxJavaConverter();
  }
}
