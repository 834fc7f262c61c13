/*
 * Dagger Factory for ShareExpirityDecider, which needs no dependencies. create hands out one
 * shared factory held in a lazily loaded holder class, while get still builds a new decider on
 * each call.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import dagger.internal.Factory;

public final class ShareExpirityDecider_Factory implements Factory<ShareExpirityDecider> {
  @Override
  public ShareExpirityDecider get() {
    return newShareExpirityDecider();
  }

  public static ShareExpirityDecider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareExpirityDecider newShareExpirityDecider() {
    return new ShareExpirityDecider();
  }

  private static final class InstanceHolder {
    private static final ShareExpirityDecider_Factory INSTANCE = new ShareExpirityDecider_Factory();
  }
}
