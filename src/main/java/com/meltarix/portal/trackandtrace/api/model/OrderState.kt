/*
 * Converts an order's list between this enum and the string stored at the service and in the local
 * database.
 */
package com.meltarix.portal.trackandtrace.api.model

/**
 * The list an order is in; the value is the one the service takes and gives.
 */
enum class OrderState(val value: String) {
    VISIBLE("visible"),
    HIDDEN("hidden"),
    RESTORED("restored");

    /**
     * Matching ignores case, so "HIDDEN" gives HIDDEN.
     */
    companion object {
        /**
         * Restored orders are visible again; an unknown value counts as visible.
         */
        @JvmStatic
        fun fromValue(value: String?): OrderState =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: VISIBLE
    }
}
