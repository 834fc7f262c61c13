/*
 * Produces the SyncDatabaseHelper, which depends on a TransferDatabaseHelper rather than a
 * Context. get() first resolves the transfer helper from its provider, then has
 * SmartDriveModule.provideSyncDatabaseAccessor build the sync helper from it. Whether repeated
 * sync helpers share one transfer helper depends on that provider returning a single instance.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SmartDriveModule_ProvideSyncDatabaseAccessorFactory
    implements Factory<SyncDatabaseHelper> {
  private final SmartDriveModule module;

  /**
   * Resolved inside get(), so requesting the sync helper is what may trigger creation of the
   * transfer helper.
   */
  private final Provider<TransferDatabaseHelper> transferDatabaseHelperProvider;

  public SmartDriveModule_ProvideSyncDatabaseAccessorFactory(
      SmartDriveModule module,
      Provider<TransferDatabaseHelper> transferDatabaseHelperProvider) {
    this.module = module;
    this.transferDatabaseHelperProvider = transferDatabaseHelperProvider;
  }

  @Override
  public SyncDatabaseHelper get() {
    return proxyProvideSyncDatabaseAccessor(module, transferDatabaseHelperProvider.get());
  }

  public static SmartDriveModule_ProvideSyncDatabaseAccessorFactory create(
      SmartDriveModule module,
      Provider<TransferDatabaseHelper> transferDatabaseHelperProvider) {
    return new SmartDriveModule_ProvideSyncDatabaseAccessorFactory(
        module, transferDatabaseHelperProvider);
  }

  /**
   * Exposes the null-checked module call for code that already holds a TransferDatabaseHelper.
   */
  public static SyncDatabaseHelper proxyProvideSyncDatabaseAccessor(
      SmartDriveModule instance, TransferDatabaseHelper transferDatabaseHelper) {
    return Preconditions.checkNotNull(
        instance.provideSyncDatabaseAccessor(transferDatabaseHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
