/*
 * Dagger factory for URLUtilWrapper: create always returns one shared factory, while get and
 * newURLUtilWrapper each build a new URLUtilWrapper.
 */
package com.meltarix.portal.util;

import dagger.internal.Factory;

public final class URLUtilWrapper_Factory implements Factory<URLUtilWrapper> {
  private static final URLUtilWrapper_Factory INSTANCE = new URLUtilWrapper_Factory();

  @Override
  public URLUtilWrapper get() {
    return new URLUtilWrapper();
  }

  public static URLUtilWrapper_Factory create() {
    return INSTANCE;
  }

  public static URLUtilWrapper newURLUtilWrapper() {
    return new URLUtilWrapper();
  }
}
