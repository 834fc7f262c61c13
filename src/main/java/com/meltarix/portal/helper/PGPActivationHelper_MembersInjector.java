/*
 * Fills the two injected fields of a PGPActivationHelper from providers. injectMembers takes one
 * instance from each provider and assigns it straight to the package-visible field. The static
 * setters let a component fill one field at a time without building an injector.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PGPActivationHelper_MembersInjector implements MembersInjector<PGPActivationHelper> {
  /**
   * Holds the provider of the MailCommunicatorProvider. It is read on every injection, not once.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  public PGPActivationHelper_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<AccountProviderClient> accountProviderClientProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
  }

  public static MembersInjector<PGPActivationHelper> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<AccountProviderClient> accountProviderClientProvider) {
    // Each call builds a new injector around the given providers.
    return new PGPActivationHelper_MembersInjector(mailCommunicatorProviderProvider, accountProviderClientProvider);
  }

  @Override
  public void injectMembers(PGPActivationHelper instance) {
    // The providers are asked anew for every instance, and whatever they return at that moment is
    // assigned. The communicator provider comes first, then the account client.
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
  }

  public static void injectMailCommunicatorProvider(PGPActivationHelper instance, MailCommunicatorProvider mailCommunicatorProvider) {
    // This is a direct field write, so the field must stay non-private and in this package.
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectAccountProviderClient(PGPActivationHelper instance, AccountProviderClient accountProviderClient) {
    // This is also a direct write, under the same package-visibility rule as the other field.
    instance.accountProviderClient = accountProviderClient;
  }
}
