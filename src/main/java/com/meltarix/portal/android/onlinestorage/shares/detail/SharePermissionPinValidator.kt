/*
 * Classifies a share's pin for its permission: a present pin is checked for length and then for
 * characters, while an absent pin is valid only for read-only shares.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

import com.meltarix.portal.android.lib.string.StringUtils

import java.util.regex.Pattern

class SharePermissionPinValidator private constructor() {
    companion object {
        private const val MIN_PIN_LENGTH = 5
        private const val MAX_PIN_LENGTH = 15
        /**
         * Allows ASCII letters and digits only.
         */
        private const val CHARACTER_OR_NUMBER_REGEXP = "^[a-zA-Z0-9]*$"
        private val ACCEPTED_PIN_PATTERN = Pattern.compile(CHARACTER_OR_NUMBER_REGEXP)

        fun checkPermissionPinValidity(sharePermissions: SharePermissions): SharePermissionPinValidity {
            if (!StringUtils.isEmpty(sharePermissions.pin)) {
                // Length is checked before characters, so "abc" gives WRONG_LENGTH_PIN and
                // "abc-12" (six characters) gives NON_ALPHANUMERIC_PIN.
                return if (!isPinOfRightLength(sharePermissions.pin)) {
                    SharePermissionPinValidity.WRONG_LENGTH_PIN
                } else if (!isPinMatchingThePattern(sharePermissions.pin)) {
                    SharePermissionPinValidity.NON_ALPHANUMERIC_PIN
                } else {
                    SharePermissionPinValidity.VALID_PIN
                }
            }

            // With no pin, writable shares need one and read-only ones pass.
            return if (sharePermissions.isWritable) {
                SharePermissionPinValidity.PIN_REQUIRED
            } else {
                SharePermissionPinValidity.VALID_PIN
            }
        }

        private fun isPinOfRightLength(pin: String?): Boolean {
            // The range is inclusive, so 5 and 15 characters pass; a null pin is not in range.
            return pin?.length in MIN_PIN_LENGTH..MAX_PIN_LENGTH
        }

        private fun isPinMatchingThePattern(pin: String?): Boolean {
            return pin?.let {
                ACCEPTED_PIN_PATTERN.matcher(it).matches()
            } ?: false
        }
    }
}
