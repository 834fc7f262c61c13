/*
 * Dagger members injector that assigns the transfer executor to PrepareFilesToUploadFragment's
 * field from a provider.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrepareFilesToUploadFragment_MembersInjector
    implements MembersInjector<PrepareFilesToUploadFragment> {
  private final Provider<CancellableExecutor> transferServiceExecutorProvider;

  public PrepareFilesToUploadFragment_MembersInjector(
      Provider<CancellableExecutor> transferServiceExecutorProvider) {
    this.transferServiceExecutorProvider = transferServiceExecutorProvider;
  }

  public static MembersInjector<PrepareFilesToUploadFragment> create(
      Provider<CancellableExecutor> transferServiceExecutorProvider) {
    return new PrepareFilesToUploadFragment_MembersInjector(transferServiceExecutorProvider);
  }

  @Override
  public void injectMembers(PrepareFilesToUploadFragment instance) {
    // The provider is asked once per injectMembers call, so the executor the fragment receives
    // follows the binding's scope.
    injectTransferServiceExecutor(instance, transferServiceExecutorProvider.get());
  }

  public static void injectTransferServiceExecutor(PrepareFilesToUploadFragment instance,
      CancellableExecutor transferServiceExecutor) {
    // This is a direct field write; the field is protected, and the injector shares the fragment's
    // package.
    instance.transferServiceExecutor = transferServiceExecutor;
  }
}
