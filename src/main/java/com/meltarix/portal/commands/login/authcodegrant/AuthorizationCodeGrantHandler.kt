/*
 * Runs the client side of an authorization code grant with PKCE. startAuthorizationCodeGrant
 * builds the authorization URL and stores a fresh verifier, state, login name and brand on this
 * singleton. parseRedirect later checks the redirect against that stored state. Calls must come in
 * that order on the same instance: a redirect parsed without a prior start fails the state check,
 * and a second start overwrites the pending values.
 */
package com.meltarix.portal.commands.login.authcodegrant

import android.net.Uri

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

/**
 * AuthorizationCodeGrantHandler.
 * Main facade to deal with AuthorizationCodeGrant flow
 */
@Singleton
class AuthorizationCodeGrantHandler @Inject constructor(private val oAuth2AuthenticatorFactory: OAuth2AuthenticatorFactory, private val codeVerifierUtil: CodeVerifierUtil) {

    private var loginName: String? = null
    private var eueBrand: String? = null
    private var state: String? = null// save for validation
    lateinit var codeVerifier: String

    fun startAuthorizationCodeGrant(loginName: String, redirectUri: String, eueBrand: String): Uri {
        val oAuth2Authenticator = oAuth2AuthenticatorFactory.getOauth2Authenticator(eueBrand)
        this.codeVerifier = codeVerifierUtil.generateCodeVerifier()
        // State reuses the verifier generator, so it is a separate random URL-safe string.
        this.state = codeVerifierUtil.generateCodeVerifier()
        this.loginName = loginName
        this.eueBrand = eueBrand

        val codeChallenge = codeVerifierUtil.deriveCodeChallenge(codeVerifier)
        return oAuth2Authenticator.createAuthorizationUrl(redirectUri, state, codeChallenge)
    }

    @Throws(AuthorizationCodeGrantException::class)
    fun parseRedirect(data: Uri, redirectUri: String): AuthorizationCodeContainer {
        // query parameters carry the authorization code and state, so they are not logged
        Timber.d("Redirect: %s", data.buildUpon().clearQuery().build())

        val stateFromRedirect = data.getQueryParameter("state")
        // verify state was from our side
        if (stateFromRedirect == null || state != stateFromRedirect) {
            throw AuthorizationCodeGrantException()
        }
        Timber.i("Redirect was from us")

        val code = data.getQueryParameter("code")
        if (code != null) {
            // These are non-null here because state only matches after
            // startAuthorizationCodeGrant, which sets them together with state.
            return AuthorizationCodeContainer(code, this.loginName!!, redirectUri, this.eueBrand!!)
        }
        // handle error cases
        val error = data.getQueryParameter("error")
        Timber.e("Error redirect: %s", error)
        if (error != null) {
            throw AuthorizationCodeGrantException(error)
        }
        // A redirect with neither code nor error also ends as "state_error".
        throw AuthorizationCodeGrantException()
    }

    companion object {
        const val REDIRECT_URI = "de.melvovel.androidmail.redirect://authorization_code_grant"
        const val REDIRECT_URI_SCHEME = "de.melvovel.androidmail.redirect"
    }
}
