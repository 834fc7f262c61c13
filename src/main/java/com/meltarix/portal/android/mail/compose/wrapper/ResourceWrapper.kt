/*
 * Turns string resource ids into text through the injected context, so callers depend on this
 * class rather than on Context.
 */
package com.meltarix.portal.android.mail.compose.wrapper

import android.content.Context
import androidx.annotation.StringRes
import javax.inject.Inject

class ResourceWrapper @Inject constructor(private val context: Context) {

    fun getString(@StringRes id: Int): String = context.getString(id)
}
