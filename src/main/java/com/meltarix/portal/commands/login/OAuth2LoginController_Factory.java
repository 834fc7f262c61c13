/*
 * Creates OAuth2LoginController instances for Dagger. get calls the no-argument constructor, which
 * already runs the application component's injection and builds the client factory helper. It then
 * assigns the HTTP client, context and authorization-code handler from this factory's providers
 * through the members injector. create wraps the three providers. newOAuth2LoginController returns
 * an instance that has only the constructor's own injection.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OAuth2LoginController_Factory implements Factory<OAuth2LoginController> {
    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<Context> contextProvider;

    private final Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

    public OAuth2LoginController_Factory(Provider<OkHttpClient> okHttpClientProvider,
                                         Provider<Context> contextProvider,
                                         Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
        this.contextProvider = contextProvider;
        this.authorizationCodeGrantHandlerProvider = authorizationCodeGrantHandlerProvider;
    }

    @Override
    public OAuth2LoginController get() {
        OAuth2LoginController instance = new OAuth2LoginController();
        // These assignments come after the constructor's own injection, so this factory's
        // providers supply the final values of the three fields.
        OAuth2LoginController_MembersInjector.injectOkHttpClient(instance, okHttpClientProvider.get());
        OAuth2LoginController_MembersInjector.injectContext(instance, contextProvider.get());
        OAuth2LoginController_MembersInjector.injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
        return instance;
    }

    public static OAuth2LoginController_Factory create(Provider<OkHttpClient> okHttpClientProvider,
                                                       Provider<Context> contextProvider,
                                                       Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
        return new OAuth2LoginController_Factory(okHttpClientProvider, contextProvider, authorizationCodeGrantHandlerProvider);
    }

    /**
     * No member assignments happen here; the fields hold whatever the constructor's component
     * injection set.
     */
    public static OAuth2LoginController newOAuth2LoginController() {
        return new OAuth2LoginController();
    }
}
