/*
 * Hands out AppWidgetController instances by delegating to
 * AppWidgetModule.provideAppWidgetController. create wraps a module in a factory, get calls the
 * static proxy, and the proxy rejects a null result with a NullPointerException carrying the
 * message shown, because the provider method is not marked @Nullable.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppWidgetModule_ProvideAppWidgetControllerFactory
        implements Factory<AppWidgetController> {
  private final AppWidgetModule module;

  public AppWidgetModule_ProvideAppWidgetControllerFactory(AppWidgetModule module) {
    this.module = module;
  }

  @Override
  public AppWidgetController get() {
    return proxyProvideAppWidgetController(module);
  }

  public static AppWidgetModule_ProvideAppWidgetControllerFactory create(AppWidgetModule module) {
    return new AppWidgetModule_ProvideAppWidgetControllerFactory(module);
  }

  public static AppWidgetController proxyProvideAppWidgetController(AppWidgetModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAppWidgetController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
