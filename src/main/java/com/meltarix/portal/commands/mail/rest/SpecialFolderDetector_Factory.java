/*
 * Dagger factory for SpecialFolderDetector: create always returns the one shared factory, while
 * get and newSpecialFolderDetector each build a new detector, which holds no state.
 */
package com.meltarix.portal.commands.mail.rest;

import dagger.internal.Factory;

public final class SpecialFolderDetector_Factory implements Factory<SpecialFolderDetector> {
  private static final SpecialFolderDetector_Factory INSTANCE = new SpecialFolderDetector_Factory();

  @Override
  public SpecialFolderDetector get() {
    return new SpecialFolderDetector();
  }

  public static SpecialFolderDetector_Factory create() {
    return INSTANCE;
  }

  public static SpecialFolderDetector newSpecialFolderDetector() {
    return new SpecialFolderDetector();
  }
}
