/*
 * Dagger factory for FolderHelperWrapper: create() always returns the one shared factory, and each
 * get() builds a new wrapper through its no-argument constructor.
 */
package com.meltarix.portal.helper;

import dagger.internal.Factory;

public final class FolderHelperWrapper_Factory implements Factory<FolderHelperWrapper> {
  private static final FolderHelperWrapper_Factory INSTANCE = new FolderHelperWrapper_Factory();

  @Override
  @SuppressWarnings("squid:S2637")
  public FolderHelperWrapper get() {
    return newFolderHelperWrapper();
  }

  public static FolderHelperWrapper_Factory create() {
    return INSTANCE;
  }

  public static FolderHelperWrapper newFolderHelperWrapper() {
    return new FolderHelperWrapper();
  }
}
