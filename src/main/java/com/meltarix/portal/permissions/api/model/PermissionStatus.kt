/*
 * Each constant's value is its own name as text, and fromValue matches it exactly, including case.
 */
package com.meltarix.portal.permissions.api.model

/**
 * The state of one consent in the permission center; value is the form the server uses.
 */
enum class PermissionStatus(val value: String) {
    UNKNOWN("UNKNOWN"),
    VALID("VALID"),
    INVALID("INVALID");

    companion object {
        /**
         * A boolean never gives UNKNOWN: true gives VALID and false gives INVALID.
         */
        @JvmStatic
        fun fromBoolean(granted: Boolean): PermissionStatus = if (granted) VALID else INVALID

        /**
         * A value the app does not know counts as UNKNOWN.
         */
        @JvmStatic
        fun fromValue(value: String?): PermissionStatus = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
