/*
 * Supplies the TransferDatabaseHelper, built by SmartDriveModule.provideTransferDatabaseHelper
 * from a Context obtained on each get(). Both the sync accessor factory and the transfer queue
 * helper factory in this package take a Provider<TransferDatabaseHelper> as input. A null result
 * fails in checkNotNull instead of propagating.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.database.TransferDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SmartDriveModule_ProvideTransferDatabaseHelperFactory
    implements Factory<TransferDatabaseHelper> {
  private final SmartDriveModule module;

  private final Provider<Context> contextProvider;

  public SmartDriveModule_ProvideTransferDatabaseHelperFactory(
      SmartDriveModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TransferDatabaseHelper get() {
    // The shown SmartDriveModule constructs the helper with new, so with it, repeated get() calls
    // on this factory yield distinct helpers.
    return proxyProvideTransferDatabaseHelper(module, contextProvider.get());
  }

  public static SmartDriveModule_ProvideTransferDatabaseHelperFactory create(
      SmartDriveModule module, Provider<Context> contextProvider) {
    return new SmartDriveModule_ProvideTransferDatabaseHelperFactory(module, contextProvider);
  }

  public static TransferDatabaseHelper proxyProvideTransferDatabaseHelper(
      SmartDriveModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideTransferDatabaseHelper(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
