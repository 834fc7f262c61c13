/*
 * Supplies a MailCommunicatorProvider by calling NetworkModule.provideMailCommunicatorProvider on
 * each get(). It needs no inputs beyond the stored module.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideMailCommunicatorProviderFactory implements Factory<MailCommunicatorProvider> {
  private final NetworkModule module;

  public NetworkModule_ProvideMailCommunicatorProviderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public MailCommunicatorProvider get() {
    return proxyProvideMailCommunicatorProvider(module);
  }

  public static NetworkModule_ProvideMailCommunicatorProviderFactory create(NetworkModule module) {
    return new NetworkModule_ProvideMailCommunicatorProviderFactory(module);
  }

  public static MailCommunicatorProvider proxyProvideMailCommunicatorProvider(
      NetworkModule instance) {
    // The module method builds a new MailCommunicatorProvider on every call, so this factory on
    // its own returns a distinct instance each time. A null result is rejected with a
    // NullPointerException.
    return Preconditions.checkNotNull(instance.provideMailCommunicatorProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
