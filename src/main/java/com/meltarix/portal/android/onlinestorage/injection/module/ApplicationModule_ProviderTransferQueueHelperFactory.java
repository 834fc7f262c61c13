/*
 * Builds a TransferQueueHelper from four other bindings: the transfer database helper, a Context,
 * the AutoUploadManager and the CancellableExecutor. get() resolves the four providers, then
 * passes them with the module to the static proxy, which calls providerTransferQueueHelper and
 * rejects a null result. Every dependency is pulled inside get(), so none is obtained until a
 * helper is requested. An exception from any provider aborts the call before the module method
 * runs.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProviderTransferQueueHelperFactory
    implements Factory<TransferQueueHelper> {
  private final ApplicationModule module;

  /**
   * Held as a Provider rather than an instance, so constructing this factory does not force the
   * database helper into existence.
   */
  private final Provider<TransferDatabaseHelper> transferDatabaseHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<CancellableExecutor> executorProvider;

  public ApplicationModule_ProviderTransferQueueHelperFactory(
      ApplicationModule module,
      Provider<TransferDatabaseHelper> transferDatabaseHelperProvider,
      Provider<Context> contextProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<CancellableExecutor> executorProvider) {
    this.module = module;
    this.transferDatabaseHelperProvider = transferDatabaseHelperProvider;
    this.contextProvider = contextProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public TransferQueueHelper get() {
    // Java evaluates arguments left to right, so the database helper is obtained first, then the
    // Context, the upload manager and the executor. Reordering these arguments changes the order
    // in which the providers are invoked.
    return proxyProviderTransferQueueHelper(
        module,
        transferDatabaseHelperProvider.get(),
        contextProvider.get(),
        autoUploadManagerProvider.get(),
        executorProvider.get());
  }

  /**
   * Takes the same five arguments, in the same order, as the constructor and adds nothing else.
   */
  public static ApplicationModule_ProviderTransferQueueHelperFactory create(
      ApplicationModule module,
      Provider<TransferDatabaseHelper> transferDatabaseHelperProvider,
      Provider<Context> contextProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<CancellableExecutor> executorProvider) {
    return new ApplicationModule_ProviderTransferQueueHelperFactory(
        module,
        transferDatabaseHelperProvider,
        contextProvider,
        autoUploadManagerProvider,
        executorProvider);
  }

  /**
   * The argument order must match providerTransferQueueHelper's signature. The null check covers
   * only the returned helper, not the arguments passed in.
   */
  public static TransferQueueHelper proxyProviderTransferQueueHelper(
      ApplicationModule instance,
      TransferDatabaseHelper transferDatabaseHelper,
      Context context,
      AutoUploadManager autoUploadManager,
      CancellableExecutor executor) {
    return Preconditions.checkNotNull(
        instance.providerTransferQueueHelper(
            transferDatabaseHelper, context, autoUploadManager, executor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
