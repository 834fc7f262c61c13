/*
 * Applies a downloaded config document by letting every injected ConfigBlock store its part, then
 * records when the next check is due.
 */
package com.meltarix.portal.cocosconfig;

import android.content.SharedPreferences;

import com.meltarix.portal.cocosconfig.network.ConfigDocument;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

/**
 * Handles a {@link ConfigDocument} from the CoCoS server by iterating over all config blocks (e.g. crash config
 * lib config) and persisting them.
 */
public class CocosConfigHandler {
    public static final String PREFS = "ForceUpdateLibTools.AppSpecificConfig";
    protected static final int CONFIG_CHECK_TIMEOUT = 3 * 60 * 60 * 1000;//3 hours;
    public static final String PREFERENCE_RECHECK_TIME = "recheckConfigTime";

    private final Set<ConfigBlock> availableConfigBlocks;
    private final SharedPreferences preferences;

    @Inject
    public CocosConfigHandler(Set<ConfigBlock> availableConfigBlocks,
            @Named("confighandler") SharedPreferences preferences) {
        this.availableConfigBlocks = availableConfigBlocks;
        this.preferences = preferences;
    }

    public void persistCocosConfig(ConfigDocument configDocument) {
        // For each block, persisting comes before its postConfigHook, so the hook runs after its
        // own data is stored. If any block throws, later blocks are skipped and no recheck time is
        // written.
        for (ConfigBlock block : availableConfigBlocks) {
            block.persistConfiguration(configDocument);
            Timber.d("Persisted config block: %s", block);
            block.postConfigHook();
        }

        // schedule the next config check
        long next = System.currentTimeMillis() + CONFIG_CHECK_TIMEOUT;
        // For example, persisting at now = 1,000,000 ms stores 11,800,000, three hours later,
        // under recheckConfigTime in the preferences injected under the confighandler name.
        preferences.edit().putLong(PREFERENCE_RECHECK_TIME, next).apply();
    }
}
