package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.cocosconfig.network.SmartInboxJson
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

@SuppressLint("ApplySharedPref")
class SmartInboxConfigBlock @Inject constructor(
    @param:Named("confighandler") val preferences: SharedPreferences
) : ConfigBlock {

    /**
     * Each getter repeats a key literal from persistConfiguration; the two must be kept in step,
     * and all default to false.
     */
    val isSmartInboxSettingsEnabled: Boolean
        get() = preferences.getBoolean("feature.smartinbox.settings.enabled", false)

    val isTntMyOrdersViewEnabled: Boolean
        get() = preferences.getBoolean("feature.smartinbox.tnt.my.orders.enabled", false)

    val isTntSmartViewEnabled: Boolean
        get() = preferences.getBoolean("feature.smartinbox.tnt.smartview.enabled", false)

    val isEnergySmartViewEnabled: Boolean
        get() = preferences.getBoolean("feature.smartinbox.energy.smartview.enabled", false)

    val isEnergySmartViewLinkEnabled: Boolean
        get() =  preferences.getBoolean("feature.smartinbox.energy.smartview.link.enabled", false)

    val isSmartInboxWizardEnabled: Boolean
        get() = preferences.getBoolean("feature.smartinbox.wizard.enabled", false)

    val isSmartInboxWizardDrawerEntryEnabled: Boolean
        get() = preferences.getBoolean("feature.smartinbox.wizard.drawer.entry.enabled", false)

    override fun postConfigHook() {
        // no op
    }

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val smartInbox: SmartInboxJson? = configDocument.smartInbox

        // A missing smartInbox section leaves all seven flags as they were; otherwise all seven
        // are replaced in a single commit.
        if (smartInbox != null) {
            Timber.d("Got track and trace configuration: %s", smartInbox.toString())
            val editor = preferences.edit()
            editor.putBoolean("feature.smartinbox.tnt.my.orders.enabled", smartInbox.tntMyOrdersEnabled)
            editor.putBoolean("feature.smartinbox.tnt.smartview.enabled", smartInbox.tntSmartViewEnabled)
            editor.putBoolean("feature.smartinbox.energy.smartview.enabled", smartInbox.energySmartViewEnabled)
            editor.putBoolean("feature.smartinbox.energy.smartview.link.enabled", smartInbox.energySmartViewLinkEnabled)
            editor.putBoolean("feature.smartinbox.settings.enabled", smartInbox.smartInboxSettingsEnabled)
            editor.putBoolean("feature.smartinbox.wizard.enabled",smartInbox.smartInboxWizardEnabled)
            editor.putBoolean("feature.smartinbox.wizard.drawer.entry.enabled", smartInbox.smartInboxWizardDrawerEntryEnabled)
            editor.commit()
        }
    }

}
