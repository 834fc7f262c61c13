/*
 * Dagger members injector for the single mailCommunicatorProvider field of PacsRequestJob.
 * injectMembers asks the stored provider for its current value and hands it to the static setter.
 * Other generated code may also call that setter with a value it already holds.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing PacsRequestJob from providers.
 */
public final class PacsRequestJob_MembersInjector implements MembersInjector<PacsRequestJob> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public PacsRequestJob_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  public static MembersInjector<PacsRequestJob> create(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new PacsRequestJob_MembersInjector(mailCommunicatorProviderProvider);
  }

  /**
   * Nothing is cached here, so every injection resolves the provider again.
   */
  @Override
  public void injectMembers(PacsRequestJob instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  public static void injectMailCommunicatorProvider(PacsRequestJob instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
