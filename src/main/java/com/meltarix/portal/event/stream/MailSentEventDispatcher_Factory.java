/*
 * A Dagger factory. create hands out one shared factory object, which holds no state.
 * newMailSentEventDispatcher builds a dispatcher directly, without going through the factory
 * instance.
 */
package com.meltarix.portal.event.stream;

import dagger.internal.Factory;

/**
 * Dagger factory for MailSentEventDispatcher; get() builds a new instance on every call.
 */
public final class MailSentEventDispatcher_Factory implements Factory<MailSentEventDispatcher> {
  private static final MailSentEventDispatcher_Factory INSTANCE = new MailSentEventDispatcher_Factory();

  @Override
  public MailSentEventDispatcher get() {
    return new MailSentEventDispatcher();
  }

  public static MailSentEventDispatcher_Factory create() {
    return INSTANCE;
  }

  public static MailSentEventDispatcher newMailSentEventDispatcher() {
    return new MailSentEventDispatcher();
  }
}
