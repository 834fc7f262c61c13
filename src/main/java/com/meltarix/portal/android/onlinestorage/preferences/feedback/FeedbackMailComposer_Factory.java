/*
 * Supplies FeedbackMailComposer instances to Dagger by taking a context, the host API, the
 * auto-upload manager and the account manager from four providers and passing them to the
 * composer's constructor. create wraps the providers once, get resolves them on each call, and
 * newFeedbackMailComposer is the only place the constructor is invoked, so a change to the
 * constructor's parameters must be mirrored in all three.
 */
package com.meltarix.portal.android.onlinestorage.preferences.feedback;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackMailComposer_Factory implements Factory<FeedbackMailComposer> {
  private final Provider<Context> contextProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public FeedbackMailComposer_Factory(
      Provider<Context> contextProvider,
      Provider<HostApi> hostApiProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.contextProvider = contextProvider;
    this.hostApiProvider = hostApiProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  /**
   * Each call asks every provider again, so whether composers share dependency instances depends
   * on how the providers are scoped, not on this class.
   */
  @Override
  public FeedbackMailComposer get() {
    return newFeedbackMailComposer(
        contextProvider.get(),
        hostApiProvider.get(),
        autoUploadManagerProvider.get(),
        accountManagerProvider.get());
  }

  public static FeedbackMailComposer_Factory create(
      Provider<Context> contextProvider,
      Provider<HostApi> hostApiProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new FeedbackMailComposer_Factory(
        contextProvider, hostApiProvider, autoUploadManagerProvider, accountManagerProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build a composer without any providers.
   */
  public static FeedbackMailComposer newFeedbackMailComposer(
      Context context,
      HostApi hostApi,
      AutoUploadManager autoUploadManager,
      OnlineStorageAccountManager accountManager) {
    return new FeedbackMailComposer(context, hostApi, autoUploadManager, accountManager);
  }
}
