/*
 * Maps an OAuth2 protocol error to a specific login exception, chosen by the error's description.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions

import org.dmfs.httpessentials.exceptions.ProtocolError
import org.dmfs.oauth2.client.errors.TokenRequestError

class ExceptionMapper {
    @Throws(OAuth2LoginException::class)
    fun throwSpecificException(error: ProtocolError, eueBrand: String) {
        // Only an invalid_grant token request error is mapped. Any other error, or a description
        // not listed below, returns normally without throwing.
        if ((error is TokenRequestError) && ("invalid_grant" == error.message)) {
            when (error.description()) {
                "Perm.USE_AUTHORIZATION_CODE_GRANT" -> throw UseAuthorizationCodeGrantException(error, eueBrand)
                "Perm.TOKEN_LIMIT_EXCEEDED" -> throw TokenLimitExceededException(error)
                "Perm.IP_BLOCKED" -> throw IpBlockedException(error)
                "Perm.ACCOUNT_LOCKED" -> throw AccountLockedException(error)
                "Perm.ACCOUNT_NOT_FOUND_OR_PASSWORD_WRONG" -> throw AccountNotFoundPasswordWrongException(error)
            }
        }
    }
}
