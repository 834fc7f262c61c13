package com.meltarix.portal.commands.login.authcodegrant

/**
 * What the OAuth2 authorization code grant returned for a login: the code, the login name that it
 * was started for, the redirect URI and the brand of the account.
 */
data class AuthorizationCodeContainer(
    val authorizationCode: String,
    val email: String,
    val redirectUri: String,
    val eueBrand: String
)
