/*
 * Hands out new EndlessScrollDecider objects. It needs no providers, so create returns one shared
 * factory, while each get builds a new decider.
 */
package com.meltarix.portal.ui.maillist.view;

import dagger.internal.Factory;

public final class EndlessScrollDecider_Factory implements Factory<EndlessScrollDecider> {
  private static final EndlessScrollDecider_Factory INSTANCE = new EndlessScrollDecider_Factory();

  @Override
  public EndlessScrollDecider get() {
    return newEndlessScrollDecider();
  }

  public static EndlessScrollDecider_Factory create() {
    return INSTANCE;
  }

  public static EndlessScrollDecider newEndlessScrollDecider() {
    return new EndlessScrollDecider();
  }
}
