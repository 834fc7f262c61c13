/*
 * Builds an OAuth2Authenticator for a given brand by combining a brand-specific client factory
 * with the injected application context and the OkHttpClient qualified as "normal".
 */
package com.meltarix.portal.commands.login.authcodegrant

import android.content.Context

import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator
import com.meltarix.portal.authenticator.OAuthCredentialStore

import javax.inject.Inject
import javax.inject.Named

import okhttp3.OkHttpClient

/**
 * OAuth2AuthenticatorFactory.
 * Factory used to get the correct OAuth authenticator
 */
class OAuth2AuthenticatorFactory @Inject constructor(@param:Named("normal") private val okHttpClient: OkHttpClient,
                                                     private val applicationContext: Context) {

    /**
     * Created once per factory instance and shared by every getOauth2Authenticator call.
     */
    private val jsonOAuth2ClientFactoryFactory: JsonOAuth2ClientFactoryFactory = JsonOAuth2ClientFactoryFactory(OAuthCredentialStore())

    fun getOauth2Authenticator(eueBrand: String) : OAuth2Authenticator {
        val oauth2ClientFactory = jsonOAuth2ClientFactoryFactory.oAuth2ClientFactory(eueBrand)
        // Each call constructs a new authenticator, and nothing here caches it per brand.
        return OAuth2Authenticator(applicationContext, oauth2ClientFactory, okHttpClient)
    }
}
