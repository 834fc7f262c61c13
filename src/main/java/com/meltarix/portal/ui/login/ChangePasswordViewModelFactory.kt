/*
 * Creates ChangePasswordViewModel for ViewModelProviders, with the preferences, executor and
 * command provider it was built with.
 */
package com.meltarix.portal.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler

class ChangePasswordViewModelFactory(
    private val preferences: Preferences,
    private val rxCommandExecutor: RxCommandExecutor,
    @Suppress("UNUSED_PARAMETER") authorizationCodeGrantHandler: AuthorizationCodeGrantHandler,
    private val changePasswordCommandProvider: ChangePasswordCommandProvider
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, and the cast holds
        // because the instance is a ChangePasswordViewModel; any other class throws.
        if (modelClass.isAssignableFrom(ChangePasswordViewModel::class.java)) {
            return ChangePasswordViewModel(preferences, rxCommandExecutor, changePasswordCommandProvider) as T
        }
        throw IllegalArgumentException("Only ChangePasswordViewModel can be created by this factory")
    }
}
