/*
 * Creates PinLockLifecycleObserver instances from a PinLockManager provider. get() builds a new
 * observer on every call with the manager the provider returns at that time, and
 * newPinLockLifecycleObserver does the same from a manager the caller already holds.
 */
package com.meltarix.portal.ui.pinlock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinLockLifecycleObserver_Factory implements Factory<PinLockLifecycleObserver> {
  private final Provider<PinLockManager> pinLockManagerProvider;

  public PinLockLifecycleObserver_Factory(Provider<PinLockManager> pinLockManagerProvider) {
    this.pinLockManagerProvider = pinLockManagerProvider;
  }

  @Override
  public PinLockLifecycleObserver get() {
    return new PinLockLifecycleObserver(pinLockManagerProvider.get());
  }

  public static PinLockLifecycleObserver_Factory create(
      Provider<PinLockManager> pinLockManagerProvider) {
    return new PinLockLifecycleObserver_Factory(pinLockManagerProvider);
  }

  public static PinLockLifecycleObserver newPinLockLifecycleObserver(
      PinLockManager pinLockManager) {
    return new PinLockLifecycleObserver(pinLockManager);
  }
}
