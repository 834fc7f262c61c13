/*
 * Dagger Factory for MailIntentResolver: create() returns one shared factory instance, while get()
 * and newMailIntentResolver each build a new resolver, which has no dependencies.
 */
package com.meltarix.portal.modules;

import dagger.internal.Factory;

/**
 * {@link dagger.internal.Factory} for {@link MailIntentResolver}.
 */
public final class MailIntentResolver_Factory implements Factory<MailIntentResolver> {
  private static final MailIntentResolver_Factory INSTANCE = new MailIntentResolver_Factory();

  @Override
  public MailIntentResolver get() {
    return new MailIntentResolver();
  }

  public static MailIntentResolver_Factory create() {
    return INSTANCE;
  }

  public static MailIntentResolver newMailIntentResolver() {
    return new MailIntentResolver();
  }
}
