/*
 * Saves the interception switch and frequency cap from a config document into the confighandler
 * preferences. The preferences field is private and the class declares no getter. Other code reads
 * these values through the companion's keys and default cap.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.cocosconfig.network.InterceptionJson
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

@SuppressLint("ApplySharedPref")
class InterceptionsConfigBlock @Inject constructor(
    @param:Named("confighandler") private val preferences: SharedPreferences
) : ConfigBlock {

    override fun postConfigHook() {
        // No action needed
    }

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val interceptions: InterceptionJson? = configDocument.interceptions

        // An absent section keeps both stored values; when the section is present, both are
        // written and committed together.
        if (interceptions != null) {
            val editor = preferences.edit()
            Timber.d("Got interceptions configuration: %s", interceptions.toString())
            editor.putBoolean(SETTING_INTERCEPTIONS_ENABLED, interceptions.enabled)
            editor.putInt(SETTING_INTERCEPTIONS_FREQUENCY_CAP, interceptions.frequencyCap)
            editor.commit()
        }
    }

    companion object {
        const val SETTING_INTERCEPTIONS_FREQUENCY_CAP = "interceptions.frequency.cap"
        const val SETTING_INTERCEPTIONS_ENABLED = "interceptions.enabled"

        /**
         * Fallback cap for readers of SETTING_INTERCEPTIONS_FREQUENCY_CAP before any document has
         * stored one.
         */
        const val INTERCEPTION_FREQUENCY_CAP_DEFAULT = 24
    }
}
