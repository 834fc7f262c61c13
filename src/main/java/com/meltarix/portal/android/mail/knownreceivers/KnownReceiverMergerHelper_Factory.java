/*
 * Dagger factory for KnownReceiverMergerHelper, which has no dependencies, so create always
 * returns one shared factory, while get and newKnownReceiverMergerHelper each build a fresh
 * helper.
 */
package com.meltarix.portal.android.mail.knownreceivers;

import dagger.internal.Factory;

public final class KnownReceiverMergerHelper_Factory implements Factory<KnownReceiverMergerHelper> {
  private static final KnownReceiverMergerHelper_Factory INSTANCE = new KnownReceiverMergerHelper_Factory();

  @Override
  public KnownReceiverMergerHelper get() {
    return new KnownReceiverMergerHelper();
  }

  public static KnownReceiverMergerHelper_Factory create() {
    return INSTANCE;
  }

  public static KnownReceiverMergerHelper newKnownReceiverMergerHelper() {
    return new KnownReceiverMergerHelper();
  }
}
