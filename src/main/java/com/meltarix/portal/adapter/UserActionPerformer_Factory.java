/*
 * Builds UserActionPerformer with its no-argument constructor and nothing more; every field it
 * needs is set afterwards by its members injector.
 */
package com.meltarix.portal.adapter;

import dagger.internal.Factory;

/**
 * Dagger factory for UserActionPerformer; get() builds a new instance on every call, whose
 * members the component injects.
 */
public final class UserActionPerformer_Factory implements Factory<UserActionPerformer> {
  /**
   * One shared factory is enough because it holds no state.
   */
  private static final UserActionPerformer_Factory INSTANCE = new UserActionPerformer_Factory();

  @Override
  public UserActionPerformer get() {
    return new UserActionPerformer();
  }

  public static UserActionPerformer_Factory create() {
    return INSTANCE;
  }

  public static UserActionPerformer newUserActionPerformer() {
    return new UserActionPerformer();
  }
}
