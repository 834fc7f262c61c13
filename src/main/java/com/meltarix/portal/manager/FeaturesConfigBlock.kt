/*
 * Persists the new-compose feature flag from a config document's features section and exposes it
 * through isNewComposeEnabled. The key it uses is shared from FeaturesConfigBlockKt.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.cocosconfig.network.FeaturesJson
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

@SuppressLint("ApplySharedPref")
class FeaturesConfigBlock @Inject constructor(
    @param:Named("confighandler") val preferences: SharedPreferences
) : ConfigBlock {

    /**
     * Reports false until a document with a features section has been persisted.
     */
    val isNewComposeEnabled: Boolean
        get() = preferences.getBoolean(FEATURE_MAIL_COMPOSE_NEW, false)

    override fun persistConfiguration(configDocument: ConfigDocument) {
        // The elvis return skips writing when the section is absent, keeping the previously stored
        // flag.
        val features: FeaturesJson = configDocument.features ?: return

        val editor = preferences.edit()
        Timber.d("Got features settings configuration: %s", features.toString())
        editor.putBoolean(FEATURE_MAIL_COMPOSE_NEW, features.newComposeEnabled)
        editor.commit()
    }

    override fun postConfigHook() {
        // no op
    }
}
