/*
 * Dagger MembersInjector for UploadBucketLogJob. injectMembers takes one value from each of the
 * three providers and writes it into the job's matching field. The static inject methods assign
 * those fields directly, so the fields must be visible within the package rather than private.
 * Each method can also be called on its own with a ready value, for example to set a single
 * dependency.
 */
package com.meltarix.portal.android.onlinestorage.monitoring;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UploadBucketLogJob_MembersInjector implements MembersInjector<UploadBucketLogJob> {
  private final Provider<BucketLogStore> bucketLogStoreProvider;

  private final Provider<RemoteLoggerConfig> remoteLoggerConfigProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public UploadBucketLogJob_MembersInjector(Provider<BucketLogStore> bucketLogStoreProvider, Provider<RemoteLoggerConfig> remoteLoggerConfigProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.bucketLogStoreProvider = bucketLogStoreProvider;
    this.remoteLoggerConfigProvider = remoteLoggerConfigProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  public static MembersInjector<UploadBucketLogJob> create(Provider<BucketLogStore> bucketLogStoreProvider, Provider<RemoteLoggerConfig> remoteLoggerConfigProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new UploadBucketLogJob_MembersInjector(bucketLogStoreProvider, remoteLoggerConfigProvider, onlineStorageAccountManagerProvider);
  }

  @Override
  public void injectMembers(UploadBucketLogJob instance) {
    // Each provider is asked once per job instance, so a provider that caches nothing hands every
    // job its own store, config and account manager.
    injectBucketLogStore(instance, bucketLogStoreProvider.get());
    injectRemoteLoggerConfig(instance, remoteLoggerConfigProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  public static void injectBucketLogStore(UploadBucketLogJob instance, BucketLogStore bucketLogStore) {
    instance.bucketLogStore = bucketLogStore;
  }

  public static void injectRemoteLoggerConfig(UploadBucketLogJob instance, RemoteLoggerConfig remoteLoggerConfig) {
    instance.remoteLoggerConfig = remoteLoggerConfig;
  }

  public static void injectOnlineStorageAccountManager(UploadBucketLogJob instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}
