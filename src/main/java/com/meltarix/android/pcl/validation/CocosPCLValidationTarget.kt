package com.meltarix.android.pcl.validation

/**
 * What a downloaded message is checked against before it is stored.
 *
 * @param acceptInactive whether messages whose active state is inactive are stored too
 * @param language the language whose content is shown, such as "de"
 * @param currentTimestamp now, in seconds since the epoch; messages that ended before it are dropped
 */
data class CocosPCLValidationTarget(
    val acceptInactive: Boolean,
    val language: String,
    val currentTimestamp: Long
)
