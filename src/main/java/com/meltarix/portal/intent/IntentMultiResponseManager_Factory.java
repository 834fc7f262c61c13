/*
 * Creates IntentMultiResponseManager objects for Dagger through one shared factory instance that
 * holds no state.
 */
package com.meltarix.portal.intent;

import dagger.internal.Factory;

public final class IntentMultiResponseManager_Factory implements Factory<IntentMultiResponseManager> {
  /**
   * The factory has no fields, so every call to create returns this one static object. Each get
   * still builds a new manager.
   */
  private static final IntentMultiResponseManager_Factory INSTANCE = new IntentMultiResponseManager_Factory();

  @Override
  public IntentMultiResponseManager get() {
    return newIntentMultiResponseManager();
  }

  public static IntentMultiResponseManager_Factory create() {
    return INSTANCE;
  }

  public static IntentMultiResponseManager newIntentMultiResponseManager() {
    return new IntentMultiResponseManager();
  }
}
