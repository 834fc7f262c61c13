/*
 * Persists the smart inbox feature flags from a config document and exposes each as a Boolean
 * getter. The flags cover the tnt views, the energy smart views, the settings entry and the
 * wizard. persistConfiguration writes seven boolean keys in one editor and commits them
 * synchronously, and does nothing when the smartInbox section is absent. The keys are file-private
 * constants, and each getter reads one of them with its own default.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.cocosconfig.network.SmartInboxJson
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

/**
 * persistConfiguration writes each key below, and one or two getters read it.
 */
private const val SETTING_FEATURE_ENERGY_SMARTVIEW_ENABLED = "feature.smartinbox.energy.smartview.enabled"
private const val SETTING_FEATURE_ENERGY_SMARTVIEW_LINK_ENABLED = "feature.smartinbox.energy.smartview.link.enabled"
private const val SETTING_FEATURE_SMART_INBOX_ENABLED = "feature.smartinbox.settings.enabled"
private const val SETTING_FEATURE_SMART_INBOX_WIZARD_DRAWER_ENTRY_ENABLED = "feature.smartinbox.wizard.drawer.entry.enabled"
private const val SETTING_FEATURE_SMART_INBOX_WIZARD_ENABLED = "feature.smartinbox.wizard.enabled"
private const val SETTING_FEATURE_TNT_MY_ORDERS_ENABLED = "feature.smartinbox.tnt.my.orders.enabled"
private const val SETTING_FEATURE_TNT_SMARTVIEW_ENABLED = "feature.smartinbox.tnt.smartview.enabled"

@SuppressLint("ApplySharedPref")
class SmartInboxConfigBlock @Inject constructor(
    @param:Named("confighandler") val preferences: SharedPreferences
) : ConfigBlock {

    /**
     * Each getter reads a key that persistConfiguration writes, and all but isSmartInboxEnabled
     * default to false.
     */
    val isSmartInboxSettingsEnabled: Boolean
        get() = preferences.getBoolean(SETTING_FEATURE_SMART_INBOX_ENABLED, false)

    val isTntMyOrdersViewEnabled: Boolean
        get() = preferences.getBoolean(SETTING_FEATURE_TNT_MY_ORDERS_ENABLED, false)

    val isTntSmartViewEnabled: Boolean
        get() = preferences.getBoolean(SETTING_FEATURE_TNT_SMARTVIEW_ENABLED, false)

    val isEnergySmartViewEnabled: Boolean
        get() = preferences.getBoolean(SETTING_FEATURE_ENERGY_SMARTVIEW_ENABLED, false)

    val isEnergySmartViewLinkEnabled: Boolean
        get() =  preferences.getBoolean(SETTING_FEATURE_ENERGY_SMARTVIEW_LINK_ENABLED, false)

    val isSmartInboxWizardEnabled: Boolean
        get() = preferences.getBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_ENABLED, false)

    val isSmartInboxWizardDrawerEntryEnabled: Boolean
        get() = preferences.getBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_DRAWER_ENTRY_ENABLED, false)

    /**
     * Defaults to true, so smart inbox stays on until a config document turns it off.
     */
    val isSmartInboxEnabled: Boolean
        get() = preferences.getBoolean(SETTING_FEATURE_SMART_INBOX_ENABLED, true)

    override fun postConfigHook() {
        // no op
    }

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val smartInbox: SmartInboxJson? = configDocument.smartInbox

        // Without a smartInbox section nothing is written, so earlier stored flags, or the getter
        // defaults, stay in effect.
        if (smartInbox != null) {
            Timber.d("Got track and trace configuration: %s", smartInbox.toString())
            val editor = preferences.edit()
            editor.putBoolean(SETTING_FEATURE_TNT_MY_ORDERS_ENABLED, smartInbox.tntMyOrdersEnabled)
            editor.putBoolean(SETTING_FEATURE_TNT_SMARTVIEW_ENABLED, smartInbox.tntSmartViewEnabled)
            editor.putBoolean(SETTING_FEATURE_ENERGY_SMARTVIEW_ENABLED, smartInbox.energySmartViewEnabled)
            editor.putBoolean(SETTING_FEATURE_ENERGY_SMARTVIEW_LINK_ENABLED, smartInbox.energySmartViewLinkEnabled)
            // This key is the one both isSmartInboxSettingsEnabled and isSmartInboxEnabled read.
            // Once a document arrives the two agree; before that the first gives false and the
            // second true.
            editor.putBoolean(SETTING_FEATURE_SMART_INBOX_ENABLED, smartInbox.smartInboxSettingsEnabled)
            editor.putBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_ENABLED,smartInbox.smartInboxWizardEnabled)
            editor.putBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_DRAWER_ENTRY_ENABLED, smartInbox.smartInboxWizardDrawerEntryEnabled)
            // A synchronous commit applies all seven flags together, which is why the class
            // suppresses the ApplySharedPref lint warning.
            editor.commit()
        }
    }

}
