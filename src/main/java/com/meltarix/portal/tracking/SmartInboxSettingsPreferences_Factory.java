/*
 * Lets the dependency graph build SmartInboxSettingsPreferences from a Context provider. get reads
 * the provider each time, and the static method builds an instance from a ready Context.
 */
package com.meltarix.portal.tracking;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for SmartInboxSettingsPreferences; get() builds a new instance on every call.
 */
public final class SmartInboxSettingsPreferences_Factory implements Factory<SmartInboxSettingsPreferences> {
  private final Provider<Context> contextProvider;

  public SmartInboxSettingsPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SmartInboxSettingsPreferences get() {
    // Every instance opens the same preferences file by name, so separate instances see the same
    // stored values.
    return new SmartInboxSettingsPreferences(contextProvider.get());
  }

  public static SmartInboxSettingsPreferences_Factory create(Provider<Context> contextProvider) {
    return new SmartInboxSettingsPreferences_Factory(contextProvider);
  }

  public static SmartInboxSettingsPreferences newSmartInboxSettingsPreferences(Context context) {
    return new SmartInboxSettingsPreferences(context);
  }
}
