package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import javax.inject.Inject
import javax.inject.Named

private const val SETTING_FEATURE_ENERGY_SMARTVIEW_ENABLED = "feature.smartinbox.energy.smartview.enabled"
private const val SETTING_FEATURE_ENERGY_SMARTVIEW_LINK_ENABLED = "feature.smartinbox.energy.smartview.link.enabled"
private const val SETTING_FEATURE_SMART_INBOX_ENABLED = "feature.smartinbox.settings.enabled"
private const val SETTING_FEATURE_SMART_INBOX_WIZARD_DRAWER_ENTRY_ENABLED = "feature.smartinbox.wizard.drawer.entry.enabled"
private const val SETTING_FEATURE_SMART_INBOX_WIZARD_ENABLED = "feature.smartinbox.wizard.enabled"
private const val SETTING_FEATURE_TNT_MY_ORDERS_ENABLED = "feature.smartinbox.tnt.my.orders.enabled"
private const val SETTING_FEATURE_TNT_SMARTVIEW_ENABLED = "feature.smartinbox.tnt.smartview.enabled"

/**
 * commit() is used on purpose, so the lint warning that prefers apply() is silenced; each write
 * lands on disk before persistConfiguration returns.
 */
@SuppressLint("ApplySharedPref")
class SmartInboxConfigBlock @Inject constructor(@param:Named("confighandler") private val preferences: SharedPreferences) : ConfigBlock {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        // With no smart inbox section in the document, nothing is written, so the stored values or
        // the getter defaults stay in force.
        configDocument.smartInboxFeatures?.let { smartInboxFeatures ->
            val edit = preferences.edit()

            // All seven flags go into one editor and are committed together, so a reader never
            // sees a mix of old and new values.
            with(smartInboxFeatures) {
                edit.putBoolean(SETTING_FEATURE_SMART_INBOX_ENABLED, featureEnabled)
                edit.putBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_ENABLED, wizardEnabled)
                edit.putBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_DRAWER_ENTRY_ENABLED, showEntryPointInDrawer)
                edit.putBoolean(SETTING_FEATURE_TNT_SMARTVIEW_ENABLED, tntSmartViewEnabled)
                edit.putBoolean(SETTING_FEATURE_TNT_MY_ORDERS_ENABLED, tntMyOrdersEnabled)
                edit.putBoolean(SETTING_FEATURE_ENERGY_SMARTVIEW_ENABLED, energySmartViewEnabled)
                edit.putBoolean(SETTING_FEATURE_ENERGY_SMARTVIEW_LINK_ENABLED, energySmartViewLinkEnabled)
            }
            edit.commit()
        }
    }

    /**
     * Defaults to true, so smart inbox stays on until a config document turns it off; the wizard
     * below defaults to off.
     */
    val isSmartInboxEnabled: Boolean
        get() = preferences.getBoolean(SETTING_FEATURE_SMART_INBOX_ENABLED, true)

    val isSmartInboxWizardEnabled: Boolean
        get() = preferences.getBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_ENABLED, false)

    val isSmartInboxWizardDrawerEntryEnabled: Boolean
        get() = preferences.getBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_DRAWER_ENTRY_ENABLED, true)
    /**
     * Nothing to do once the config is stored; the flags are only read on demand.
     */
    override fun postConfigHook() {}
}
