/*
 * Stores a refresh token for an app account in the Android AccountManager, as user data under the
 * "refresh_token" key of the matching Android account.
 */
package com.meltarix.portal.authenticator

import android.accounts.AccountManager
import android.content.Context
import com.meltarix.portal.account.Account
import javax.inject.Inject

class AccountManagerWrapper @Inject constructor(private val context: Context) {

    /**
     * Set refresh token.
     */
    fun setRefreshToken(account: Account, refreshToken: String) {
        val accountManager = AccountManager.get(context)
        val androidAccount = account.getAndroidAccount(context)
        accountManager.setUserData(androidAccount, "refresh_token", refreshToken)
    }
}
