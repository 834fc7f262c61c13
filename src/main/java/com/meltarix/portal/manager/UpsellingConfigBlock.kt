/*
 * Stores the upselling URL from a config document in shared preferences and returns it later. If
 * nothing has been stored, the URL comes from a string resource. A document without an upselling
 * section, or with an empty URL, leaves any earlier stored URL in place.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import de.melvovel.mobile.android.mail.R

import javax.inject.Inject
import javax.inject.Named

import timber.log.Timber

private const val SETTING_UPSELLING_URL = "upselling.url"

@SuppressLint("ApplySharedPref")
class UpsellingConfigBlock @Inject constructor(@param:Named("confighandler") val preferences: SharedPreferences) : ConfigBlock {
    override fun persistConfiguration(configDocument: ConfigDocument) {
        configDocument.upselling?.let {
            Timber.d("Got upselling configuration: %s", it.toString())

            // An empty URL is skipped, so it never overwrites a stored URL or replaces the
            // resource default.
            if (it.url.isNotEmpty()) {
                val editor = preferences.edit()
                editor.putString(SETTING_UPSELLING_URL, it.url)
                editor.commit()
            }
        }
    }

    fun getUpsellingUrl(context: Context): String? {
        return preferences.getString(SETTING_UPSELLING_URL, context.getString(R.string.upselling_url))
    }

    override fun postConfigHook() {}
}
