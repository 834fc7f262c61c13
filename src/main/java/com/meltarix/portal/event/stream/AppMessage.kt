/*
 * One app message tied to an account, location and category, with mutable status flags.
 */
package com.meltarix.portal.event.stream

data class AppMessage(
    val accountId: Long,
    val location: AppMessageLocation,
    val category: AppMessageCategory,
    val message: String,
    var consumed: Boolean = false,
    var isAccountIndependent: Boolean = false
)
