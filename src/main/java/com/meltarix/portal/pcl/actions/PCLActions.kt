/*
 * Maps PCL action key strings to the objects that run them. The map is filled once, during
 * construction, with one action for each companion key, and every action shares the context given
 * here. Callers look up an action by key and run it.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context

class PCLActions(val context: Context) {
    /**
     * Public and mutable, so later writes can replace or add entries; looking up an unknown key
     * returns null, which callers must handle.
     */
    val actionsMap = HashMap<String, OnPclAction>()

    init {
        // Runs while the instance is built, so the map is full before any caller can read it.
        createWhiteListMap()
    }

    /**
     * Each key appears once, so each key maps to exactly one action; writing a key twice would
     * keep only the last action.
     */
    private fun createWhiteListMap() {
        actionsMap[OPEN_HOST_KEY] = HostPclAction(context)
        actionsMap[OPEN_GENERAL_SETTINGS_KEY] = GeneralSettingsPclAction(context)
        actionsMap[OPEN_SETTINGS_KEY] = SettingsPclAction(context)
        actionsMap[OPEN_ACCOUNT_SETTINGS_KEY] = AccountSettingsPclAction(context)
        actionsMap[OPEN_SMART_INBOX_SETTINGS_KEY] = SmartInboxSettingsPclAction(context)
        actionsMap[OPEN_SMART_INBOX_ON_BOARDING_KEY] = SmartInboxOnBoardingPclAction(context)
        actionsMap[OPEN_MAGAZINE_PREFERENCE_KEY] = MagazinePreferencePclAction(context)
        actionsMap[OPEN_LOGIN_PREFERENCE_KEY] = LoginPclAction(context)
        actionsMap[AUTO_UPLOAD_PREFERENCE_KEY] = AutoUploadPclAction(context)
        actionsMap[LIB_REGISTRATION_KEY] = LibRegistrationPclPclAction(context)
        actionsMap[OPEN_MODULE_KEY] = OpenModulePclAction(context)
        actionsMap[LOCAL_PCL_OPEN_NOTIFICATION_KEY] = NotificationSettingsLocalPclAction(context)
    }

    /**
     * These strings are the lookup keys for the map.
     */
    companion object {
        const val OPEN_HOST_KEY = "OPEN_HOST"
        const val OPEN_GENERAL_SETTINGS_KEY = "OPEN_GENERAL_SETTINGS"
        const val OPEN_SETTINGS_KEY = "OPEN_SETTINGS"
        const val OPEN_ACCOUNT_SETTINGS_KEY = "OPEN_ACCOUNT_SETTINGS"
        /**
         * The stored string ends in "_OVERVIEW", which the constant name leaves out, so callers
         * must use the string itself.
         */
        const val OPEN_SMART_INBOX_SETTINGS_KEY = "OPEN_SMART_INBOX_SETTINGS_OVERVIEW"
        const val OPEN_SMART_INBOX_ON_BOARDING_KEY = "OPEN_SMART_INBOX_ON_BOARDING"
        const val OPEN_MAGAZINE_PREFERENCE_KEY = "OPEN_MAGAZINE_PREFERENCE"
        const val OPEN_LOGIN_PREFERENCE_KEY = "OPEN_LOGIN_PREFERENCE"
        const val AUTO_UPLOAD_PREFERENCE_KEY = "AUTO_UPLOAD_PREFERENCE"
        const val LIB_REGISTRATION_KEY = "LIB_REGISTRATION"
        const val OPEN_MODULE_KEY = "OPEN_MODULE"
        const val LOCAL_PCL_OPEN_NOTIFICATION_KEY = "LOCAL_PCL_OPEN_NOTIFICATION"
    }
}
