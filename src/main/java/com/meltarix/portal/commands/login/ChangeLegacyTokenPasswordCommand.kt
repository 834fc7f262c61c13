/*
 * Logs in again through the legacy login controller with a new password and reports the outcome as
 * an integer. It returns 0 on success, 2 for a LoginException with reason 21, and 1 for a URI
 * error or any other login failure.
 */
package com.meltarix.portal.commands.login

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.injection.ComponentProvider

import java.net.URISyntaxException

import javax.inject.Inject

import timber.log.Timber

class ChangeLegacyTokenPasswordCommand(private var account: Account, private var password: String) : Command<Int> {

    init {
        // The init block does the injection, so loginController is set before doCommand can reach
        // it.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @Inject
    internal lateinit var loginController: LegacyLoginController

    override fun doCommand(): Int {
        var errorCode = 0 //success

        // The new password is stored on the account before the login attempt and stays there even
        // if the login fails.
        account.password = password
        try {
            loginController.login(account, account.loginName, password)
        } catch (e: URISyntaxException) {
            Timber.e(e, "Could not change password")
            errorCode = 1
        } catch (e: LoginException) {
            Timber.e(e, "Error setting up account.")
            if (e.reason == 21) {
                errorCode = 2
            } else {
                errorCode = 1
            }
        }

        return errorCode
    }
}
