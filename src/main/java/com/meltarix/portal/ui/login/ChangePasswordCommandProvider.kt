/*
 * Picks the command that logs an account in again with a new password; the command yields the
 * result code that ChangePasswordViewModel passes on.
 */
package com.meltarix.portal.ui.login

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand
import javax.inject.Inject

/**
 * The command that logs an account in again with a new password, by the account's kind of login.
 */
class ChangePasswordCommandProvider @Inject constructor() {

    fun getChangePasswordCommand(account: Account, password: String): Command<Int> =
        if (account.authenticationMethod == Account.AuthenticationMethod.LEGACY_TOKEN) {
            ChangeLegacyTokenPasswordCommand(account, password)
        } else {
            ChangeOAuthPasswordCommand(account, password)
        }
}
