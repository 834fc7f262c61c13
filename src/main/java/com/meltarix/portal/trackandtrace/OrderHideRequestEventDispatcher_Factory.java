/*
 * Supplies dispatchers to the dependency graph; the factory holds no state, so one shared instance
 * is handed out, while get and newOrderHideRequestEventDispatcher build a new dispatcher on every
 * call.
 */
package com.meltarix.portal.trackandtrace;

import dagger.internal.Factory;

public final class OrderHideRequestEventDispatcher_Factory implements Factory<OrderHideRequestEventDispatcher> {
  private static final OrderHideRequestEventDispatcher_Factory INSTANCE = new OrderHideRequestEventDispatcher_Factory();

  @Override
  public OrderHideRequestEventDispatcher get() {
    return new OrderHideRequestEventDispatcher();
  }

  public static OrderHideRequestEventDispatcher_Factory create() {
    return INSTANCE;
  }

  public static OrderHideRequestEventDispatcher newOrderHideRequestEventDispatcher() {
    return new OrderHideRequestEventDispatcher();
  }
}
