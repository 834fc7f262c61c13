/*
 * Stateless Dagger factory: create returns the shared INSTANCE, and get and
 * newRfc822TokenizerWrapper each build a new wrapper.
 */
package com.meltarix.portal.helper;

import dagger.internal.Factory;

public final class Rfc822TokenizerWrapper_Factory implements Factory<Rfc822TokenizerWrapper> {
  private static final Rfc822TokenizerWrapper_Factory INSTANCE = new Rfc822TokenizerWrapper_Factory();

  @Override
  public Rfc822TokenizerWrapper get() {
    return new Rfc822TokenizerWrapper();
  }

  public static Rfc822TokenizerWrapper_Factory create() {
    return INSTANCE;
  }

  public static Rfc822TokenizerWrapper newRfc822TokenizerWrapper() {
    return new Rfc822TokenizerWrapper();
  }
}
