/*
 * Dagger factory for MagazineAccountFilter. create() stores providers for the Application, the
 * account Preferences and the PayMailManager. get() resolves all three and passes them to the
 * static newMagazineAccountFilter, which calls the constructor. Every get() call yields a new
 * filter object, since nothing here caches it.
 */
package com.meltarix.portal.magazine.preferences;

import android.app.Application;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.manager.PayMailManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MagazineAccountFilter_Factory implements Factory<MagazineAccountFilter> {
  private final Provider<Application> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  public MagazineAccountFilter_Factory(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider, Provider<PayMailManager> payMailManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.payMailManagerProvider = payMailManagerProvider;
  }

  @Override
  public MagazineAccountFilter get() {
    // The arguments are fetched in the constructor's parameter order: application, preferences,
    // then payMailManager. Because the three types differ, a reordering here would fail to compile
    // rather than silently swap values.
    return newMagazineAccountFilter(applicationProvider.get(), preferencesProvider.get(), payMailManagerProvider.get());
  }

  public static MagazineAccountFilter_Factory create(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider, Provider<PayMailManager> payMailManagerProvider) {
    return new MagazineAccountFilter_Factory(applicationProvider, preferencesProvider, payMailManagerProvider);
  }

  public static MagazineAccountFilter newMagazineAccountFilter(Application application, Preferences preferences,
      PayMailManager payMailManager) {
    return new MagazineAccountFilter(application, preferences, payMailManager);
  }
}
