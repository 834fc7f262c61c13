/*
 * Dagger factory for ApplicationHelper. create returns one shared factory instance, while get and
 * newApplicationHelper each construct a new ApplicationHelper on every call.
 */
package com.meltarix.portal.ads;

import dagger.internal.Factory;

public final class ApplicationHelper_Factory implements Factory<ApplicationHelper> {
  private static final ApplicationHelper_Factory INSTANCE = new ApplicationHelper_Factory();

  @Override
  public ApplicationHelper get() {
    return new ApplicationHelper();
  }

  public static ApplicationHelper_Factory create() {
    return INSTANCE;
  }

  public static ApplicationHelper newApplicationHelper() {
    return new ApplicationHelper();
  }
}
