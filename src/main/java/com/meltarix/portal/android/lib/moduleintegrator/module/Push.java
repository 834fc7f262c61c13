package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Intent;

/**
 * Push handling a module offers to the host.
 */
public interface Push {
    /**
     * Called with the intent carrying a received push message.
     */
    void handlePushMessage(Intent pushMessageIntent);

    /**
     * Registers this module for push with the given client identifier.
     */
    void registerPush(String clientIdentifier);
    /**
     * Tells the host whether this module needs FCM to be set up.
     */
    boolean isFCMRequired();

    /**
     * Get the Type of the GCM for this Module
     * @return instance ID type defined by the Module
     */
    String getSupportedGCMType();
}
