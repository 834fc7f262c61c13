/*
 * Sets the single PresenterProvider field of an AutouploadPreferenceFragment. The provider given
 * to the constructor or to create is asked for a value on each injectMembers call, and the static
 * setter writes that value straight into the fragment's non-private field.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutouploadPreferenceFragment_MembersInjector
    implements MembersInjector<AutouploadPreferenceFragment> {
  private final Provider<PresenterProvider> presenterProvider;

  public AutouploadPreferenceFragment_MembersInjector(
      Provider<PresenterProvider> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AutouploadPreferenceFragment> create(
      Provider<PresenterProvider> presenterProvider) {
    return new AutouploadPreferenceFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AutouploadPreferenceFragment instance) {
    injectPresenterProvider(instance, presenterProvider.get());
  }

  /**
   * Can be called on its own to set the field without a provider.
   */
  public static void injectPresenterProvider(
      AutouploadPreferenceFragment instance, PresenterProvider presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
