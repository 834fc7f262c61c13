/*
 * Dagger factory whose get and newRestCommandsEnqueuer build a new enqueuer on each call; that is
 * harmless, since every instance shares one static queue.
 */
package com.meltarix.portal.core.controller.rest;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RestCommandsEnqueuer_Factory implements Factory<RestCommandsEnqueuer> {
  public RestCommandsEnqueuer_Factory() {
  }

  @Override
  public RestCommandsEnqueuer get() {
    return new RestCommandsEnqueuer();
  }

  public static RestCommandsEnqueuer_Factory create() {
    return new RestCommandsEnqueuer_Factory();
  }

  public static RestCommandsEnqueuer newRestCommandsEnqueuer() {
    return new RestCommandsEnqueuer();
  }
}
