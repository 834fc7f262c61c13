package com.meltarix.portal.cloud

enum class SlimErrorType(val value: Int) {

    UNKNOWN(0),
    FILE_NAME_CONFLICT(1),
    QUOTA_EXCEEDED(2),
    NAME_NOT_VALID(3),
    NETWORK(4),
    SERVER(5),
    NAME_TOO_LONG(6);

    companion object {
        /**
         * Lookup by numeric value; an integer with no matching entry is absent here, so fromInt
         * falls back to UNKNOWN.
         */
        private val map = SlimErrorType.values().associateBy(
                SlimErrorType::value
        )

        /**
         * Conversion Helper
         *
         * @param type Integer value
         * @return [SlimErrorType] or UNKNOWN if mapping is unknown
         */
        fun fromInt(type: Int): SlimErrorType {
            return map[type] ?: UNKNOWN
        }
    }
}
