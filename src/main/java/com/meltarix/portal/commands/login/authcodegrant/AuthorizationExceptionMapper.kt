/*
 * Turns an authorization error code into user-facing text taken from the app's string resources,
 * with one string for each known code. It recognises the same eight codes that
 * AuthorizationCodeGrantException.isRetryPossible lists.
 */
package com.meltarix.portal.commands.login.authcodegrant

import android.content.Context

import de.melvovel.mobile.android.mail.R

/**
 * AuthorizationExceptionMapper.
 * Map [AuthorizationCodeGrantException] to a meaningful error text which can be shown to user.
 */
class AuthorizationExceptionMapper(private val context: Context) {

    fun mapErrorCodeToLocalizedMessage(@AuthCodeGrandError error: String): String {
        // The generic message is the default and is kept for any code not matched below.
        var message = context.getString(R.string.change_password_error_auth_grant_error_generic_message)
        // For example, "access_denied" replaces the default with its own string, while an unknown
        // code such as "login_required" hits the empty else and returns the generic text.
        when (error) {
            "server_error" -> message = context.getString(R.string.change_password_error_auth_grant_error_server_error)
            "temporarily_unavailable" -> message = context.getString(R.string.change_password_error_auth_grant_error_temporarily_unavailable)
            "invalid_request" -> message = context.getString(R.string.change_password_error_auth_grant_error_invalid_request)
            "invalid_scope" -> message = context.getString(R.string.change_password_error_auth_grant_error_invalid_scope)
            "access_denied" -> message = context.getString(R.string.change_password_error_auth_grant_error_access_denied)
            "unsupported_response_type" -> message = context.getString(R.string.change_password_error_auth_grant_error_unsupported_response_type)
            "unauthorized_client" -> message = context.getString(R.string.change_password_error_auth_grant_error_unauthorized_client)
            "state_error" -> message = context.getString(R.string.change_password_error_auth_grant_error_state_error)
            else -> {
            }
        }

        return message
    }
}
