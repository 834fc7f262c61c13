/*
 * Wraps an error code from the authorization code grant flow and decides whether the flow may be
 * retried.
 */
package com.meltarix.portal.commands.login.authcodegrant

/**
 * AuthorizationCodeGrantException.
 * Exception which was thrown during the authorization code grant flow
 */
class AuthorizationCodeGrantException(@param:AuthCodeGrandError val error: String)
    : Exception(error) {

    /**
     * The no-argument form uses "state_error", which isRetryPossible treats as retryable.
     */
    constructor() : this("state_error")

    /**
     * Codes not listed fall to else and count as retryable.
     */
    val isRetryPossible: Boolean
        get() {
            return when (error) {
                "server_error", "temporarily_unavailable", "state_error" -> true
                "invalid_request", "invalid_scope",
                "access_denied", "unauthorized_client", "unsupported_response_type" -> false
                else -> true
            }
        }
}
