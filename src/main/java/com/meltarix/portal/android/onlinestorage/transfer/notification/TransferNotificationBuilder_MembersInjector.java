/*
 * Dagger members injector that writes a Context and a FileNotificationManager into the builder's
 * package-visible fields. injectMembers pulls one value from each provider per call, context
 * first. The static inject methods let a component assign a single field directly.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.FileNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The providers are queried on every injectMembers call, so whether instances are shared across
 * builders depends on each provider's scope.
 */
public final class TransferNotificationBuilder_MembersInjector
    implements MembersInjector<TransferNotificationBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  public TransferNotificationBuilder_MembersInjector(
      Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
  }

  public static MembersInjector<TransferNotificationBuilder> create(
      Provider<Context> contextProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    return new TransferNotificationBuilder_MembersInjector(
        contextProvider, fileNotificationManagerProvider);
  }

  @Override
  public void injectMembers(TransferNotificationBuilder instance) {
    injectContext(instance, contextProvider.get());
    injectFileNotificationManager(instance, fileNotificationManagerProvider.get());
  }

  public static void injectContext(TransferNotificationBuilder instance, Context context) {
    // Writing the field directly works because it is package-private and this class is in the same
    // package.
    instance.context = context;
  }

  public static void injectFileNotificationManager(TransferNotificationBuilder instance,
      FileNotificationManager fileNotificationManager) {
    instance.fileNotificationManager = fileNotificationManager;
  }
}
