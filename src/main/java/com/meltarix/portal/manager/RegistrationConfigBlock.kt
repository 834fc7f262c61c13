/*
 * Stores the registration URL from a config document's registration section under
 * SETTING_REGISTRATION_URL, so other code can read it through the public key constant.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.cocosconfig.network.RegistrationJson
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

@SuppressLint("ApplySharedPref")
class RegistrationConfigBlock @Inject constructor(
    @param:Named("confighandler") val preferences: SharedPreferences
) : ConfigBlock {

    override fun postConfigHook() {
        // No action needed
    }

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val registration: RegistrationJson? = configDocument.registration

        if (registration != null) {
            Timber.d("Got registration configuration: %s", registration.toString())
            // A zero-length URL is not written, so such a document leaves any previously stored
            // URL in place, while a non-empty URL replaces it.
            if (registration.url.length > 0) {
                val editor = preferences.edit()
                editor.putString(SETTING_REGISTRATION_URL, registration.url)
                editor.commit()
            }
        }
    }

    companion object {
        const val SETTING_REGISTRATION_URL: String = "classical_registration.url"
    }
}
