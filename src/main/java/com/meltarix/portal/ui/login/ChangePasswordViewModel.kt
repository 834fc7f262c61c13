/*
 * Runs the password change and exposes it as two LiveData values: inProgressLiveData is true while
 * the command runs, and resultLiveData receives the code. Each call adds its subscription to
 * disposables, which onCleared disposes when the screen is gone for good.
 */
package com.meltarix.portal.ui.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import io.reactivex.disposables.CompositeDisposable

/**
 * Logs an account in again with a new password. The result is the change command's code: 0
 * done, 1 failed, 2 account locked, 3 the account belongs to another brand.
 */
class ChangePasswordViewModel(
    private val preferences: Preferences,
    private val rxCommandExecutor: RxCommandExecutor,
    private val changePasswordCommandProvider: ChangePasswordCommandProvider
) : ViewModel() {

    val inProgressLiveData = MutableLiveData<Boolean>()
    val resultLiveData = MutableLiveData<Int>()

    private val disposables = CompositeDisposable()

    fun changePassword(accountUuid: String?, password: String) {
        val account = preferences.getAccount(accountUuid)
        // An unknown or null UUID reports RESULT_FAILED without touching the progress state.
        if (account == null) {
            resultLiveData.value = RESULT_FAILED
            return
        }
        inProgressLiveData.value = true
        disposables.add(
            rxCommandExecutor.execute(
                changePasswordCommandProvider.getChangePasswordCommand(account, password),
                { result ->
                    inProgressLiveData.value = false
                    // The command's own code is passed through unchanged; for example, 2 ends as
                    // the account-locked message in the activity.
                    resultLiveData.value = result
                },
                {
                    // Any error from the command, as opposed to a code, is mapped to
                    // RESULT_FAILED, so the activity shows the wrong-password message.
                    inProgressLiveData.value = false
                    resultLiveData.value = RESULT_FAILED
                })
        )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        const val RESULT_DONE = 0
        const val RESULT_FAILED = 1
        const val RESULT_ACCOUNT_LOCKED = 2
        const val RESULT_OTHER_BRAND = 3
    }
}
