/*
 * Produces AppWidgetDatabase instances by calling AppWidgetModule.provideAppWidgetDatabase with a
 * Context taken from an injected provider. create wraps a module and that provider in a factory,
 * get forwards to the static proxy, and the proxy rejects a null result with a
 * NullPointerException.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppWidgetModule_ProvideAppWidgetDatabaseFactory
        implements Factory<AppWidgetDatabase> {
  private final AppWidgetModule module;

  private final Provider<Context> contextProvider;

  public AppWidgetModule_ProvideAppWidgetDatabaseFactory(
      AppWidgetModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppWidgetDatabase get() {
    // The Context is fetched from its provider on each call rather than captured at construction,
    // so that dependency is resolved only when a database is requested.
    return proxyProvideAppWidgetDatabase(module, contextProvider.get());
  }

  public static AppWidgetModule_ProvideAppWidgetDatabaseFactory create(
      AppWidgetModule module, Provider<Context> contextProvider) {
    return new AppWidgetModule_ProvideAppWidgetDatabaseFactory(module, contextProvider);
  }

  public static AppWidgetDatabase proxyProvideAppWidgetDatabase(
      AppWidgetModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideAppWidgetDatabase(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
