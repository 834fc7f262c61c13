/*
 * Fills the seven injected fields of a RestAccountSetUpController. injectMembers calls get() on
 * each stored Provider and passes the value to the matching static setter, which writes the field
 * directly. Construction and create only keep the providers, so nothing is resolved until
 * injectMembers runs, and every run resolves all seven again. The setters are public and static,
 * so a single field can also be set by hand without touching the others.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestAccountSetUpController_MembersInjector implements MembersInjector<RestAccountSetUpController> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  /**
   * The controller's field carries the qualifier normal, which this class does not check, so the
   * provider passed in must already be the one bound to that name.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Typed as OAuth2LoginController, matching the field that getLoginController returns for
   * non-legacy accounts.
   */
  private final Provider<OAuth2LoginController> loginControllerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider;

  public RestAccountSetUpController_MembersInjector(Provider<Context> contextProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OAuth2LoginController> loginControllerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider) {
    this.contextProvider = contextProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.loginControllerProvider = loginControllerProvider;
    this.preferencesProvider = preferencesProvider;
    this.correctLoginIdentityVerifierProvider = correctLoginIdentityVerifierProvider;
  }

  public static MembersInjector<RestAccountSetUpController> create(
      Provider<Context> contextProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OAuth2LoginController> loginControllerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider) {
    return new RestAccountSetUpController_MembersInjector(contextProvider, accountProviderClientProvider, identitiesProviderClientProvider, okHttpClientProvider, loginControllerProvider, preferencesProvider, correctLoginIdentityVerifierProvider);
  }

  @Override
  public void injectMembers(RestAccountSetUpController instance) {
    // Fields are set in declaration order, and each get() is called once per injection, so a
    // provider that creates new objects gives each controller its own instances.
    injectContext(instance, contextProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectLoginController(instance, loginControllerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCorrectLoginIdentityVerifier(instance, correctLoginIdentityVerifierProvider.get());
  }

  /**
   * Each static setter writes exactly one field and does not check for null.
   */
  public static void injectContext(RestAccountSetUpController instance, Context context) {
    instance.context = context;
  }

  public static void injectAccountProviderClient(RestAccountSetUpController instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectIdentitiesProviderClient(RestAccountSetUpController instance,
      IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectOkHttpClient(RestAccountSetUpController instance,
      OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectLoginController(RestAccountSetUpController instance,
      OAuth2LoginController loginController) {
    instance.loginController = loginController;
  }

  public static void injectPreferences(RestAccountSetUpController instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Assigns the verifier that setupAccount calls after an authorization-code login.
   */
  public static void injectCorrectLoginIdentityVerifier(
      RestAccountSetUpController instance,
      CorrectLoginIdentityVerifier correctLoginIdentityVerifier) {
    instance.correctLoginIdentityVerifier = correctLoginIdentityVerifier;
  }
}
