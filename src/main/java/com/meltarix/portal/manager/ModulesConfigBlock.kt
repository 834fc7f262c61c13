/*
 * Records which app modules a config document switches on: messenger, magazine, cloud and mexit,
 * each as a boolean under its own key. persistConfiguration writes all four in one editor and
 * commits synchronously, or writes nothing when the modules section is absent. The class offers no
 * getters, so the public key constants in the companion are what other code reads with.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.cocosconfig.network.ModulesJson
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

@SuppressLint("ApplySharedPref")
class ModulesConfigBlock @Inject constructor(
    @param:Named("confighandler") val preferences: SharedPreferences
) : ConfigBlock {

    override fun postConfigHook() {
        // No action needed
    }

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val modules: ModulesJson? = configDocument.modules

        if (modules != null) {
            val editor = preferences.edit()
            Timber.d("Got modules configuration: %s", modules.toString())
            editor.putBoolean(SETTING_MESSENGER_ENABLED, modules.messengerEnabled)
            editor.putBoolean(SETTING_MAGAZINE_ENABLED, modules.magazineEnabled)
            editor.putBoolean(SETTING_CLOUD_ENABLED, modules.cloudEnabled)
            // The mexit field is stored under SETTING_MEXIT_ENABLED even though the property name
            // has no Enabled suffix.
            editor.putBoolean(SETTING_MEXIT_ENABLED, modules.mexit)
            editor.commit()
        }
    }

    companion object {
        const val SETTING_MESSENGER_ENABLED = "messenger.enabled"
        const val SETTING_MAGAZINE_ENABLED = "magazine.enabled"
        const val SETTING_CLOUD_ENABLED = "cloud.enabled"
        const val SETTING_MEXIT_ENABLED = "mexit.enabled"
    }
}
