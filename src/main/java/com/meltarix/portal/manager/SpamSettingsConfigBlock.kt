/*
 * Copies the spam refresh timeout from a config document into shared preferences and reads it back
 * later. A document without a spam settings section writes nothing, so any earlier stored value
 * stays in place.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import javax.inject.Inject
import javax.inject.Named

import timber.log.Timber

private const val SETTING_SPAM_REFRESH_TIMEOUT_MILLIS = "spam.setting.refresh.timeout.ms"

@SuppressLint("ApplySharedPref")
class SpamSettingsConfigBlock @Inject constructor(@param:Named("confighandler") val preferences: SharedPreferences) : ConfigBlock {
    override fun persistConfiguration(configDocument: ConfigDocument) {
        configDocument.spamSettings?.let {
            val editor = preferences.edit()
            Timber.d("Got spam settings configuration: %s", it.toString())
            editor.putLong(SETTING_SPAM_REFRESH_TIMEOUT_MILLIS, it.refreshTimeout)
            // commit writes synchronously before returning, which the class-level ApplySharedPref
            // suppression allows in place of apply.
            editor.commit()
        }
    }

    fun getRefreshTimeout(): Long {
        // defaults to 6 hours
        return preferences.getLong(SETTING_SPAM_REFRESH_TIMEOUT_MILLIS, 21600000L)
    }

    override fun postConfigHook() {}
}
