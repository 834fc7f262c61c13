/*
 * Resolves string resource ids to text through the injected Context, in that Context's current
 * configuration and locale.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.content.Context

import androidx.annotation.StringRes

import javax.inject.Inject

class StringProvider @Inject constructor(private val context: Context) {

    fun getString(@StringRes id: Int): String {
        return context.getString(id)
    }
}
