/*
 * Checks that the account's email is among the server-side identities fetched through a mail
 * communicator. If the fetch fails, it throws AutomaticAccountSetupException with code 1. If the
 * email is not listed, it throws code 9. In both cases cleanUp runs first: it deletes the refresh
 * token, invalidates the access tokens and stores a placeholder refresh token.
 */
package com.meltarix.portal.commands.login

import com.meltarix.portal.account.Account
import com.meltarix.portal.authenticator.AccountManagerWrapper
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.MailCommunicatorProvider

import javax.inject.Inject

import timber.log.Timber

class CorrectLoginIdentityVerifier @Inject constructor(private val mailCommunicatorProvider: MailCommunicatorProvider,
                                                       private val oAuth2LoginController: OAuth2LoginController,
                                                       private val accountManagerWrapper: AccountManagerWrapper) {

    @Throws(AutomaticAccountSetupException::class)
    fun verifyCorrectIdentity(account: Account) {
        val mailCommunicator = mailCommunicatorProvider.intitializeCommunicator(account)
        val identities = mailCommunicator.serverSideIdentities
        if (!identities.isSuccessful) {
            cleanUp(mailCommunicator, account)
            throw AutomaticAccountSetupException(1)
        }

        Timber.i("Identities%s", identities.body())

        var found = false
        // A null body leaves found false, so it is handled as a mismatch and throws code 9.
        identities.body()?.let { body ->
            val addressList = body.addressList
            for (address in addressList) {
                if (account.email.equals(address.address, ignoreCase = true)) {
                    found = true
                    break
                }
            }
        }
        if (!found) {
            cleanUp(mailCommunicator, account)
            throw AutomaticAccountSetupException(9)
        }

    }

    /**
     * The stored refresh token is replaced with the literal "cleared_token" after the real one is
     * deleted.
     */
    private fun cleanUp(mailCommunicator: MailCommunicator, account: Account) {
        oAuth2LoginController.deleteRefreshToken(account)
        mailCommunicator.invalidateAccessTokens()
        accountManagerWrapper.setRefreshToken(account, "cleared_token")
    }
}
