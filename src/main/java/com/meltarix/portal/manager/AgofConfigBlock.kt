/*
 * Stores the survey switch from the AGOF section of a config document under agof.survey.enabled
 * and reads it back through isSurveyEnabled. Without that section the stored value is kept, and
 * before any document arrives the getter reports false.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

@SuppressLint("ApplySharedPref")
class AgofConfigBlock @Inject constructor(
    @param:Named("confighandler") val preferences: SharedPreferences
) : ConfigBlock {

    override fun postConfigHook() {
        // No action needed
    }

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val agof = configDocument.agof
        if (agof != null) {
            Timber.d("Got AGOF configuration: %s", agof.toString())
            val editor = preferences.edit()
            editor.putBoolean("agof.survey.enabled", agof.surveyEnabled)
            editor.commit()
        }
    }

    /**
     * Reads the same literal key that persistConfiguration writes, so the two strings must stay
     * identical.
     */
    val isSurveyEnabled: Boolean
        get() = preferences.getBoolean("agof.survey.enabled", false)
}
