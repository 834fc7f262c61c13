/*
 * Supplies ChangePasswordCommandProvider to the dependency graph. The provider takes nothing, so
 * one shared factory instance serves every request, while get returns a new provider each time.
 */
package com.meltarix.portal.ui.login;

import dagger.internal.Factory;

public final class ChangePasswordCommandProvider_Factory implements Factory<ChangePasswordCommandProvider> {
  private static final ChangePasswordCommandProvider_Factory INSTANCE = new ChangePasswordCommandProvider_Factory();

  @Override
  public ChangePasswordCommandProvider get() {
    return new ChangePasswordCommandProvider();
  }

  public static ChangePasswordCommandProvider_Factory create() {
    return INSTANCE;
  }

  public static ChangePasswordCommandProvider newChangePasswordCommandProvider() {
    return new ChangePasswordCommandProvider();
  }
}
