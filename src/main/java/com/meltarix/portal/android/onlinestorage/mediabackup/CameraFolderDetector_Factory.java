/*
 * Builds CameraFolderDetector instances with no dependencies; the factory itself is one shared
 * instance, while get and newCameraFolderDetector each return a new detector.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import dagger.internal.Factory;

public final class CameraFolderDetector_Factory implements Factory<CameraFolderDetector> {
  private static final CameraFolderDetector_Factory INSTANCE = new CameraFolderDetector_Factory();

  @Override
  public CameraFolderDetector get() {
    return new CameraFolderDetector();
  }

  public static CameraFolderDetector_Factory create() {
    return INSTANCE;
  }

  public static CameraFolderDetector newCameraFolderDetector() {
    return new CameraFolderDetector();
  }
}
