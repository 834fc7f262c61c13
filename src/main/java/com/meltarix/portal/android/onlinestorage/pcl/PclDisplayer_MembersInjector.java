/*
 * Fills the two injected fields of a PclDisplayer that already exists. injectMembers asks each
 * provider for one value at injection time and writes it straight into the instance's
 * package-visible field. The static inject methods let a caller set either field on its own.
 */
package com.meltarix.portal.android.onlinestorage.pcl;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PclDisplayer_MembersInjector implements MembersInjector<PclDisplayer> {
  private final Provider<HostApi> hostApiProvider;

  private final Provider<PCLProvider> pclProviderProvider;

  public PclDisplayer_MembersInjector(Provider<HostApi> hostApiProvider, Provider<PCLProvider> pclProviderProvider) {
    this.hostApiProvider = hostApiProvider;
    this.pclProviderProvider = pclProviderProvider;
  }

  public static MembersInjector<PclDisplayer> create(Provider<HostApi> hostApiProvider, Provider<PCLProvider> pclProviderProvider) {
    return new PclDisplayer_MembersInjector(hostApiProvider, pclProviderProvider);
  }

  @Override
  public void injectMembers(PclDisplayer instance) {
    // The providers are asked again on every injection, so their scope decides whether instances
    // share a HostApi or PCLProvider; the HostApi is set first.
    injectHostApi(instance, hostApiProvider.get());
    injectPclProvider(instance, pclProviderProvider.get());
  }

  public static void injectHostApi(PclDisplayer instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectPclProvider(PclDisplayer instance, PCLProvider pclProvider) {
    instance.pclProvider = pclProvider;
  }
}
