/*
 * Fills the four injected fields of UploadQueueFragment from Dagger Provider objects. The
 * constructor and create take the providers in the same order, transferQueueHelper,
 * accountManager, upsellingPerformer and tracker, and store them unchanged. injectMembers calls
 * get on each provider once per call, in that order, and assigns each result through the matching
 * static inject method, which can also be called alone to set a single field.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadQueueFragment_MembersInjector implements MembersInjector<UploadQueueFragment> {
  /**
   * Providers are held rather than values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<UpsellingPerformer> upsellingPerformerProvider;

  private final Provider<Tracker> trackerProvider;

  public UploadQueueFragment_MembersInjector(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<UpsellingPerformer> upsellingPerformerProvider,
      Provider<Tracker> trackerProvider) {
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.upsellingPerformerProvider = upsellingPerformerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<UploadQueueFragment> create(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<UpsellingPerformer> upsellingPerformerProvider,
      Provider<Tracker> trackerProvider) {
    return new UploadQueueFragment_MembersInjector(
        transferQueueHelperProvider, accountManagerProvider, upsellingPerformerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(UploadQueueFragment instance) {
    // Whether repeated calls hand out the same instance depends on each provider's own scoping,
    // not on this class.
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectUpsellingPerformer(instance, upsellingPerformerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTransferQueueHelper(
      UploadQueueFragment instance, TransferQueueHelper transferQueueHelper) {
    // The assignment goes straight to the fragment's package-private field, which is why this
    // class has to sit in the same package.
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectAccountManager(
      UploadQueueFragment instance, OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectUpsellingPerformer(
      UploadQueueFragment instance, UpsellingPerformer upsellingPerformer) {
    instance.upsellingPerformer = upsellingPerformer;
  }

  public static void injectTracker(
      UploadQueueFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
