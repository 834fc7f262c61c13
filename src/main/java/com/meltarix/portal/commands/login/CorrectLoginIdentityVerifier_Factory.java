/*
 * Builds CorrectLoginIdentityVerifier instances for Dagger from three providers: a mail
 * communicator, an OAuth2 login controller and an account manager wrapper. The static create
 * method wraps the providers in a factory. Each get call asks every provider once, in constructor
 * order, and passes the results to a new verifier. newCorrectLoginIdentityVerifier skips the
 * providers and builds a verifier straight from ready instances.
 */
package com.meltarix.portal.commands.login;

import com.meltarix.portal.authenticator.AccountManagerWrapper;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CorrectLoginIdentityVerifier_Factory implements Factory<CorrectLoginIdentityVerifier> {
    private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

    private final Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

    private final Provider<AccountManagerWrapper> accountManagerWrapperProvider;

    public CorrectLoginIdentityVerifier_Factory(Provider<MailCommunicatorProvider> mailCommunicatorProvider,
                                                Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
                                                Provider<AccountManagerWrapper> accountManagerWrapperProvider) {
        this.mailCommunicatorProvider = mailCommunicatorProvider;
        this.oAuth2LoginControllerProvider = oAuth2LoginControllerProvider;
        this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    }

    @Override
    public CorrectLoginIdentityVerifier get() {
        // A new verifier is constructed on every call; whether the three dependencies are shared
        // or fresh depends entirely on what each provider returns.
        return new CorrectLoginIdentityVerifier(mailCommunicatorProvider.get(), oAuth2LoginControllerProvider.get(), accountManagerWrapperProvider.get());
    }

    public static CorrectLoginIdentityVerifier_Factory create(Provider<MailCommunicatorProvider> mailCommunicatorProvider,
                                                              Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
                                                              Provider<AccountManagerWrapper> accountManagerWrapperProvider) {
        return new CorrectLoginIdentityVerifier_Factory(mailCommunicatorProvider, oAuth2LoginControllerProvider, accountManagerWrapperProvider);
    }

    /**
     * Needs no factory instance and no providers, for callers that already hold the three
     * dependencies.
     */
    public static CorrectLoginIdentityVerifier newCorrectLoginIdentityVerifier(MailCommunicatorProvider mailCommunicatorProvider, OAuth2LoginController oAuth2LoginController, AccountManagerWrapper accountManagerWrapper) {
        return new CorrectLoginIdentityVerifier(mailCommunicatorProvider, oAuth2LoginController, accountManagerWrapper);
    }
}
