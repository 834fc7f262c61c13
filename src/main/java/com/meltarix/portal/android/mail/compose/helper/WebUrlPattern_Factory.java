/*
 * Hands out one shared, stateless factory through create(), whose get() builds a new WebUrlPattern
 * on every call.
 */
package com.meltarix.portal.android.mail.compose.helper;

import dagger.internal.Factory;

public final class WebUrlPattern_Factory implements Factory<WebUrlPattern> {
  private static final WebUrlPattern_Factory INSTANCE = new WebUrlPattern_Factory();

  @Override
  public WebUrlPattern get() {
    return newWebUrlPattern();
  }

  public static WebUrlPattern_Factory create() {
    return INSTANCE;
  }

  /**
   * Static entry point that lets callers build a WebUrlPattern without holding the factory.
   */
  public static WebUrlPattern newWebUrlPattern() {
    return new WebUrlPattern();
  }
}
