/*
 * Error type for failed lookups, carrying a message and an optional cause.
 */
package com.meltarix.portal.android.cocos

class CocosException(
    message: String?,
    cause: Throwable? = null
) : Exception(message, cause)
