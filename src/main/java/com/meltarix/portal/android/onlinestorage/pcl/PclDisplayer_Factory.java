/*
 * Creates PclDisplayer through its no-argument constructor for dependency injection; its hostApi
 * and pclProvider fields are set afterwards by PclDisplayer_MembersInjector.
 */
package com.meltarix.portal.android.onlinestorage.pcl;

import dagger.internal.Factory;

public final class PclDisplayer_Factory implements Factory<PclDisplayer> {
  @Override
  public PclDisplayer get() {
    return new PclDisplayer();
  }

  public static PclDisplayer_Factory create() {
    return new PclDisplayer_Factory();
  }

  public static PclDisplayer newPclDisplayer() {
    return new PclDisplayer();
  }
}
