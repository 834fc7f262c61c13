/*
 * Supplies AutoBackupAdvertisingNotification instances for dependency injection. get() asks each
 * provider for a Context and a Tracker on every call and builds a new object from them. create
 * wraps the two providers in a factory, and newAutoBackupAdvertisingNotification constructs
 * directly from values already at hand.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoBackupAdvertisingNotification_Factory implements Factory<AutoBackupAdvertisingNotification> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  public AutoBackupAdvertisingNotification_Factory(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AutoBackupAdvertisingNotification get() {
    // Each call yields a fresh instance; the factory keeps no reference to what it returns.
    return new AutoBackupAdvertisingNotification(contextProvider.get(), trackerProvider.get());
  }

  public static AutoBackupAdvertisingNotification_Factory create(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    return new AutoBackupAdvertisingNotification_Factory(contextProvider, trackerProvider);
  }

  public static AutoBackupAdvertisingNotification newAutoBackupAdvertisingNotification(
      Context context, Tracker tracker) {
    return new AutoBackupAdvertisingNotification(context, tracker);
  }
}
