/*
 * Dagger factory for AddressWrapper: create hands out one shared factory, while get and
 * newAddressWrapper each build a new wrapper, which needs no dependencies.
 */
package com.meltarix.portal.helper;

import dagger.internal.Factory;

public final class AddressWrapper_Factory implements Factory<AddressWrapper> {
  private static final AddressWrapper_Factory INSTANCE = new AddressWrapper_Factory();

  @Override
  public AddressWrapper get() {
    return new AddressWrapper();
  }

  public static AddressWrapper_Factory create() {
    return INSTANCE;
  }

  public static AddressWrapper newAddressWrapper() {
    return new AddressWrapper();
  }
}
