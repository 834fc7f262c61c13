/*
 * Fills the three injected fields of OnModuleAppUpdateReceiver and implements Dagger's
 * MembersInjector. It holds one Provider per field. On injectMembers it asks each provider for a
 * value and assigns it through the matching static setter. The setters write the receiver's
 * package-private fields directly, which is why this class lives in the same package.
 */
package com.meltarix.portal.android.onlinestorage.receiver;

import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnModuleAppUpdateReceiver_MembersInjector
    implements MembersInjector<OnModuleAppUpdateReceiver> {
  /**
   * Providers are stored instead of instances, so each injection resolves its value at call time;
   * whether that value is a new object depends on the binding's scope.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<CameraFolderDetector> cameraFolderDetectorProvider;

  public OnModuleAppUpdateReceiver_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CameraFolderDetector> cameraFolderDetectorProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.cameraFolderDetectorProvider = cameraFolderDetectorProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same arguments in the same order.
   */
  public static MembersInjector<OnModuleAppUpdateReceiver> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CameraFolderDetector> cameraFolderDetectorProvider) {
    return new OnModuleAppUpdateReceiver_MembersInjector(
        sharedPreferencesProvider, syncDatabaseHelperProvider, cameraFolderDetectorProvider);
  }

  /**
   * Assigns in a fixed order: preferences, database helper, folder detector. Each provider is
   * queried once per call; if one throws, the fields assigned before it keep their new values.
   */
  @Override
  public void injectMembers(OnModuleAppUpdateReceiver instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
    injectCameraFolderDetector(instance, cameraFolderDetectorProvider.get());
  }

  /**
   * Sets a single field without building an injector; the assignment overwrites any earlier value
   * and does no null check.
   */
  public static void injectSharedPreferences(
      OnModuleAppUpdateReceiver instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSyncDatabaseHelper(
      OnModuleAppUpdateReceiver instance, SyncDatabaseHelper syncDatabaseHelper) {
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  public static void injectCameraFolderDetector(
      OnModuleAppUpdateReceiver instance, CameraFolderDetector cameraFolderDetector) {
    instance.cameraFolderDetector = cameraFolderDetector;
  }
}
