/*
 * Turns a throwable into a snackbar on the given view. A null throwable shows nothing. A
 * SmartDriveException of type HTTP_CONNECTION_ERROR gets a connection message with a settings
 * action built from ErrorHelper's Wi-Fi intent. Every other throwable gets a ColoredSnackbar whose
 * text is looked up from its error type.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.content.Context
import android.view.View

import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException

import javax.inject.Inject

import meltarix.portal.ColoredSnackbar

/**
 * Helper to display exceptions as snackbars.
 */
class ExceptionHelper @Inject constructor(
    val context: Context,
    val snackbarHelper: SnackbarHelper
) {

    fun handleException(fragmentRoot: View, exception: Throwable?) {
        exception?.let {
            val errorMessage = getErrorMessageFromException(exception)
            if (exception is SmartDriveException && exception.type == ErrorType.HTTP_CONNECTION_ERROR) {
                snackbarHelper.displaySnackbar(
                    fragmentRoot,
                    R.string.alert_text_connection_unsuccessful,
                    false,
                    ErrorHelper.getWifiSettingsIntent(),
                    R.string.settings_title
                )
            } else {
                // duration 0 and snackbar type 5
                ColoredSnackbar.make(fragmentRoot, errorMessage, 0, 5).show()
            }
        }
    }

    /**
     * Throwables that are not SmartDriveException, such as an IOException, fall back to the
     * UNKNOWN error type message, so callers always get some text.
     */
    private fun getErrorMessageFromException(exception: Throwable): String {
        return if (exception is SmartDriveException) {
            ErrorHelper.getErrorMessage(context, exception.type)
        } else {
            ErrorHelper.getErrorMessage(context, ErrorType.UNKNOWN)
        }
    }
}
