/*
 * Contract for one part of the CoCoS config: CocosConfigHandler calls persistConfiguration and
 * then postConfigHook on every block. The constants are shared crash-tracking key names.
 */
package com.meltarix.portal.cocosconfig;

import com.meltarix.portal.cocosconfig.network.ConfigDocument;

public interface ConfigBlock {
    String CRASH_TRACKING_TYPE = "crashTrackingType";
    String CRASH_TRACKING_URL = "crashTrackingUrl";
    String ACTIVE_CRASH_TRACKING_TYPE = "activeCrashTrackingType";

    /**
     * Persist the config block in its specific way.
     * @param configuration The config document as returned by the CoCoS call.
     */
    void persistConfiguration(ConfigDocument configuration);

    /**
     * Called after the configuration has been persisted.
     */
    void postConfigHook();
}
