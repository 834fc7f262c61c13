package com.meltarix.portal.android.mail.compose.helper

import androidx.annotation.CheckResult

import com.meltarix.portal.android.mail.compose.R

/**
 * Links the To, Cc and Bcc add buttons to the request codes for picking a contact and for asking
 * permission.
 */
class ContactPickerHelper {

    companion object {
        const val REQUEST_CODE_PICK_CONTACT_TO = 10
        const val REQUEST_CODE_PICK_CONTACT_CC = 11
        const val REQUEST_CODE_PICK_CONTACT_BCC = 12
    }

    /**
     * Gives -1 for any view other than the three add buttons.
     */
    @CheckResult
    fun mapViewIdToPickContactRequestCode(viewId: Int): Int {
        return when (viewId) {
            R.id.composeAddImageButtonTo -> return REQUEST_CODE_PICK_CONTACT_TO
            R.id.composeAddImageButtonCc -> return REQUEST_CODE_PICK_CONTACT_CC
            R.id.composeAddImageButtonBcc -> return REQUEST_CODE_PICK_CONTACT_BCC
            // If the view id is unknown, return -1.
            else -> -1
        }
    }

    /**
     * True only for 10, 11 and 12, so results for other requests can be ignored.
     */
    @CheckResult
    fun isValidPickContactRequestCode(requestCode: Int): Boolean {
        return when (requestCode) {
            REQUEST_CODE_PICK_CONTACT_TO, REQUEST_CODE_PICK_CONTACT_CC, REQUEST_CODE_PICK_CONTACT_BCC -> true
            else -> false
        }
    }

    /**
     * Maps a permission request code to the pick contact request code
     * of the same recipient field.
     */
    @CheckResult
    fun mapPermissionResultToPickContactRequestCode(requestCode: Int): Int {
        // Permission codes 1, 2 and 3 map to To, Cc and Bcc; anything else gives -1.
        return when (requestCode) {
            1 -> REQUEST_CODE_PICK_CONTACT_TO
            2 -> REQUEST_CODE_PICK_CONTACT_CC
            3 -> REQUEST_CODE_PICK_CONTACT_BCC
            // If the requestCode is invalid, return -1.
            else -> -1
        }
    }
}
