package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

/**
 * Contract each module implements so the host can initialise it and query its settings, fragments,
 * push handling and intents.
 */
public interface ModuleApi {

    /**
     * Initializes the module with the given Context
     * @param context Context of the application (Android)
     * @param hostApi API to communicate with the Host-App
     * @param uiThemeAugmentation True or False depending on theHost-App is applying the UIThemeAugmentation
     */
    void onCreate(Context context, HostApi hostApi, boolean uiThemeAugmentation);

    /**
     * Kept for older hosts; reports a deleted account only by its login name.
     */
    @Deprecated
    void accountDeleted(String loginName);

    /**
     * Get access to the module's getSettings
     * @return a getSettings object
     */
    Settings getSettings();

    /**
     * General API offered by the module, for example, acquire the setting fragment, the Main fragment, etc.
     * @return a fragments object
     * @see com.meltarix.portal.android.lib.moduleintegrator.module.Fragments
     */
    Fragments getFragments();

    /**
     * Gets access to the object that handles account event broadcasts
     * @return an account events object
     */
    AccountEvents getAccountEventsHandler();

    /**
     * Handle the Push messages
     * Delegates Push message handling to the Module.
     * @return a handler object to delegate it
     */
    Push getPush();

    /**
     * Resolves intents
     * @return an intent resolver object
     */
    IntentResolver getIntentResolver();

    /**
     * Ask the Host App if it supports Push
     * If module does not have the Push features then isPushSupported must return false.
     * @return return true if the Host-App supports Push
     */
    boolean isPushSupported();

    /**
     * Ask the Module if GCMSenderId is needed to be set by Host
     * In case of Push registrations this will mandate the Host to first fetch the GCMSenderId
     * form the module and then initiate the Push registrations using that GCMSenderId
     * @param context Application context of the module
     * @return GCMSenderId from the module
     */
    String getGCMSenderId(Context context);

    /**
     * From Modules perspective communicate to Host if the module is allowed to be shown in this host application
     * @param context Context of the application (Android)
     * @return true if the module should be visible and active in the host application or false if the module need to be hidden
     */
    boolean shouldModuleBeEnabled(Context context);
}
