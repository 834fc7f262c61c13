/*
 * Stateless check with one static entry point: it compares the on-screen values with the
 * ShareDetail and consults the PIN validity only if they differ.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail

/**
 * Compares the permission and PIN on screen with the share as the server has it.
 */
class SharePermissionChangeDecider private constructor() {
    companion object {
        fun getSharePermissionChangeDecision(
            pinValidity: SharePermissionPinValidity?,
            shareDetail: ShareDetail?,
            newPin: String?,
            isSpinnerWritable: Boolean?
        ): SharePermissionChangeDecision {
            if (shareDetail == null) {
                return SharePermissionChangeDecision.NO_CHANGE
            }
            // Empty and null both mean no PIN, so clearing a PIN that was never set counts as no
            // change.
            val pin = if (newPin.isNullOrEmpty()) null else newPin
            val oldPin = if (shareDetail.pin.isNullOrEmpty()) null else shareDetail.pin
            // With no spinner value the server's setting is kept, which leaves only the PIN to
            // compare.
            val writable = isSpinnerWritable ?: shareDetail.writable
            if (pin == oldPin && writable == shareDetail.writable) {
                return SharePermissionChangeDecision.NO_CHANGE
            }
            // Example: the server has no PIN and read-only, and a new PIN "12" is judged
            // WRONG_LENGTH_PIN; the pins differ, so the dialog is needed. A missing validity
            // counts as valid.
            return if (pinValidity == null || pinValidity == SharePermissionPinValidity.VALID_PIN) {
                SharePermissionChangeDecision.CHANGE_REQUIRES_PERMISSIONS_UPDATE
            } else {
                SharePermissionChangeDecision.CHANGE_REQURES_CONFIRMATION_DIALOG
            }
        }
    }
}
