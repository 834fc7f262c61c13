/*
 * Injects the AutoBackupAdvertisingContentObserver field of MediaBackupService: the injector holds
 * a Provider, injectMembers fetches one observer per call and passes it to the static setter,
 * which writes the package-visible field directly.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaBackupService_MembersInjector implements MembersInjector<MediaBackupService> {
  private final Provider<AutoBackupAdvertisingContentObserver>
      autoBackupAdvertisingContentObserverProvider;

  public MediaBackupService_MembersInjector(
      Provider<AutoBackupAdvertisingContentObserver> autoBackupAdvertisingContentObserverProvider) {
    this.autoBackupAdvertisingContentObserverProvider =
        autoBackupAdvertisingContentObserverProvider;
  }

  public static MembersInjector<MediaBackupService> create(
      Provider<AutoBackupAdvertisingContentObserver> autoBackupAdvertisingContentObserverProvider) {
    return new MediaBackupService_MembersInjector(autoBackupAdvertisingContentObserverProvider);
  }

  @Override
  public void injectMembers(MediaBackupService instance) {
    injectAutoBackupAdvertisingContentObserver(instance, autoBackupAdvertisingContentObserverProvider.get());
  }

  /**
   * The parameter is typed Object and cast on assignment, so an argument that is not an
   * AutoBackupAdvertisingContentObserver fails with ClassCastException here, at run time.
   */
  public static void injectAutoBackupAdvertisingContentObserver(
      MediaBackupService instance, Object autoBackupAdvertisingContentObserver) {
    instance.autoBackupAdvertisingContentObserver =
        (AutoBackupAdvertisingContentObserver) autoBackupAdvertisingContentObserver;
  }
}
