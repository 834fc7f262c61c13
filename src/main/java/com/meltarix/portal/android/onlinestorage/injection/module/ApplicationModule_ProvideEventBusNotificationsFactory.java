/*
 * Dagger factory for EventBusNotifications. get passes the stored module to the static proxy,
 * which calls provideEventBusNotifications and throws a NullPointerException if it returns null.
 * The module method builds a new object on every call, so any reuse depends on a scope applied
 * around this factory. create is equivalent to the constructor.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEventBusNotificationsFactory implements Factory<EventBusNotifications> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEventBusNotificationsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EventBusNotifications get() {
    return proxyProvideEventBusNotifications(module);
  }

  public static ApplicationModule_ProvideEventBusNotificationsFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideEventBusNotificationsFactory(module);
  }

  public static EventBusNotifications proxyProvideEventBusNotifications(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideEventBusNotifications(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
