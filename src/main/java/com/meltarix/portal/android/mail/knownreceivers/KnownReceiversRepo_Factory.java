/*
 * Builds KnownReceiversRepo objects from a KnownReceiversDao and a KnownReceiverMergerHelper. The
 * component passes providers to create, and each get resolves both providers and constructs a new
 * repo. newKnownReceiversRepo does the same from dependencies the caller already holds.
 */
package com.meltarix.portal.android.mail.knownreceivers;

import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KnownReceiversRepo_Factory implements Factory<KnownReceiversRepo> {
  private final Provider<KnownReceiversDao> knownReceiversDaoProvider;

  private final Provider<KnownReceiverMergerHelper> mergerHelperProvider;

  public KnownReceiversRepo_Factory(Provider<KnownReceiversDao> knownReceiversDaoProvider,
      Provider<KnownReceiverMergerHelper> mergerHelperProvider) {
    this.knownReceiversDaoProvider = knownReceiversDaoProvider;
    this.mergerHelperProvider = mergerHelperProvider;
  }

  /**
   * Any caching comes from outside this factory. DaggerKnownReceiversInjectionComponent wraps it
   * in DoubleCheck, so there the repo is built only once.
   */
  @Override
  public KnownReceiversRepo get() {
    return new KnownReceiversRepo(knownReceiversDaoProvider.get(), mergerHelperProvider.get());
  }

  public static KnownReceiversRepo_Factory create(
      Provider<KnownReceiversDao> knownReceiversDaoProvider,
      Provider<KnownReceiverMergerHelper> mergerHelperProvider) {
    return new KnownReceiversRepo_Factory(knownReceiversDaoProvider, mergerHelperProvider);
  }

  public static KnownReceiversRepo newKnownReceiversRepo(KnownReceiversDao knownReceiversDao,
      KnownReceiverMergerHelper mergerHelper) {
    return new KnownReceiversRepo(knownReceiversDao, mergerHelper);
  }
}
