/*
 * Dagger factory for the package-private RegistrationHeaderProvider. get builds a new provider on
 * every call from the current context and UserAgentCreator. create wraps the two providers for the
 * component.
 */
package com.meltarix.portal.ui.registration;

import android.content.Context;

import com.meltarix.portal.util.UserAgentCreator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationHeaderProvider_Factory implements Factory<RegistrationHeaderProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<UserAgentCreator> userAgentCreatorProvider;

  public RegistrationHeaderProvider_Factory(Provider<Context> contextProvider,
      Provider<UserAgentCreator> userAgentCreatorProvider) {
    this.contextProvider = contextProvider;
    this.userAgentCreatorProvider = userAgentCreatorProvider;
  }

  @Override
  public RegistrationHeaderProvider get() {
    // Nothing is cached, so every get returns a separate instance.
    return new RegistrationHeaderProvider(contextProvider.get(), userAgentCreatorProvider.get());
  }

  public static RegistrationHeaderProvider_Factory create(Provider<Context> contextProvider,
      Provider<UserAgentCreator> userAgentCreatorProvider) {
    return new RegistrationHeaderProvider_Factory(contextProvider, userAgentCreatorProvider);
  }

  /**
   * Returns Object, which code outside this package can hold even though it cannot name the type.
   * RegistrationFragment's members injector takes it as Object and casts it back.
   */
  public static Object newRegistrationHeaderProvider(Context context,
      UserAgentCreator userAgentCreator) {
    return new RegistrationHeaderProvider(context, userAgentCreator);
  }
}
