/*
 * Supplies SmartInboxAccountBrandMatcher objects through a no-argument constructor. create always
 * returns the one shared factory, while get and newSmartInboxAccountBrandMatcher each build a new
 * matcher on every call.
 */
package com.meltarix.portal.ui.smartinbox;

import dagger.internal.Factory;

public final class SmartInboxAccountBrandMatcher_Factory implements Factory<SmartInboxAccountBrandMatcher> {
  private static final SmartInboxAccountBrandMatcher_Factory INSTANCE = new SmartInboxAccountBrandMatcher_Factory();

  @Override
  public SmartInboxAccountBrandMatcher get() {
    return new SmartInboxAccountBrandMatcher();
  }

  public static SmartInboxAccountBrandMatcher_Factory create() {
    return INSTANCE;
  }

  public static SmartInboxAccountBrandMatcher newSmartInboxAccountBrandMatcher() {
    return new SmartInboxAccountBrandMatcher();
  }
}
