/*
 * Sets the four dependency fields of an Account from four javax.inject providers. The constructor
 * or create stores the providers, and injectMembers then takes one value from each and writes it
 * into the given Account. The static inject methods each write a single field from a value the
 * caller already holds. No value is checked for null, so each is stored as it is.
 */
package com.meltarix.portal.account;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Account_MembersInjector implements MembersInjector<Account> {
  /**
   * Kept for the injector's lifetime and asked again on every injection, so whether two Accounts
   * share one client depends on this provider.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<Context> contextProvider;

  public Account_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<MailApplication> applicationProvider,
      Provider<Context> contextProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.applicationProvider = applicationProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static factory that takes the same four providers as the constructor and returns the instance
   * typed as MembersInjector.
   */
  public static MembersInjector<Account> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<MailApplication> applicationProvider,
      Provider<Context> contextProvider) {
    return new Account_MembersInjector(
        mailProviderClientProvider, identitiesProviderClientProvider, applicationProvider, contextProvider);
  }

  /**
   * Each call overwrites all four fields in order: mail client, identities client, application,
   * context. If a provider throws, the fields before it are already set and the rest keep their
   * old values.
   */
  @Override
  public void injectMembers(Account instance) {

    instance.mailProviderClient = mailProviderClientProvider.get();

    instance.identitiesProviderClient = identitiesProviderClientProvider.get();

    instance.application = applicationProvider.get();

    instance.context = contextProvider.get();
  }

/**
 * Sets only this one field and touches no provider; the three methods below do the same for their
 * fields.
 */
public static void injectMailProviderClient(Account instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

public static void injectIdentitiesProviderClient(Account instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

public static void injectApplication(Account instance, MailApplication application) {
    instance.application = application;
  }

public static void injectContext(Account instance, Context context) {
    instance.context = context;
  }
}
