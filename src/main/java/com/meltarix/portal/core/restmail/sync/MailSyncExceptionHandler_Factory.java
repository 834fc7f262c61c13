/*
 * Dagger factory that builds MailSyncExceptionHandler through its no-argument constructor; create
 * returns one shared factory instance, while get and newMailSyncExceptionHandler each return a new
 * handler.
 */
package com.meltarix.portal.core.restmail.sync;

import dagger.internal.Factory;

public final class MailSyncExceptionHandler_Factory implements Factory<MailSyncExceptionHandler> {
  private static final MailSyncExceptionHandler_Factory INSTANCE = new MailSyncExceptionHandler_Factory();

  @Override
  public MailSyncExceptionHandler get() {
    return new MailSyncExceptionHandler();
  }

  public static MailSyncExceptionHandler_Factory create() {
    return INSTANCE;
  }

  public static MailSyncExceptionHandler newMailSyncExceptionHandler() {
    return new MailSyncExceptionHandler();
  }
}
