/*
 * create always returns the one shared factory, which holds no state. newRetryCommandsScheduler
 * builds a scheduler without going through any factory.
 */
package com.meltarix.portal.evernotejob;

import dagger.internal.Factory;

/**
 * Dagger factory for RetryCommandsScheduler; get() builds a new instance on every call.
 */
public final class RetryCommandsScheduler_Factory implements Factory<RetryCommandsScheduler> {
  private static final RetryCommandsScheduler_Factory INSTANCE = new RetryCommandsScheduler_Factory();

  @Override
  public RetryCommandsScheduler get() {
    return new RetryCommandsScheduler();
  }

  public static RetryCommandsScheduler_Factory create() {
    return INSTANCE;
  }

  public static RetryCommandsScheduler newRetryCommandsScheduler() {
    return new RetryCommandsScheduler();
  }
}
