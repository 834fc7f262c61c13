/*
 * Delivers UpsellingPreferences from ApplicationModule.provideUpsellingPreferences, which takes no
 * inputs. Both get() and the static proxy end in Preconditions.checkNotNull, so a null from the
 * module becomes a NullPointerException and never reaches an injection site.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideUpsellingPreferencesFactory
    implements Factory<UpsellingPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUpsellingPreferencesFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public UpsellingPreferences get() {
    return proxyProvideUpsellingPreferences(module);
  }

  public static ApplicationModule_ProvideUpsellingPreferencesFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideUpsellingPreferencesFactory(module);
  }

  /**
   * Runs on every get(); nothing here remembers an earlier instance.
   */
  public static UpsellingPreferences proxyProvideUpsellingPreferences(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUpsellingPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
