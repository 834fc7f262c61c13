/*
 * Routes crash reports to Sentry only while the crash tracking config block names Sentry as its
 * type. Every account qualifies, and no override can turn it on.
 */
package com.meltarix.portal.featuretoggle.features;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.featuretoggle.Feature;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingType;

/**
 * Crash tracking with Sentry, on while the remote config names it as the crash tracking type.
 */
class SentryFeature implements Feature {

    private final CrashTrackingConfigBlock crashTrackingConfigBlock;

    SentryFeature(final CrashTrackingConfigBlock crashTrackingConfigBlock) {
        this.crashTrackingConfigBlock = crashTrackingConfigBlock;
    }

    @Override
    public boolean isEnabledByConfig() {
        // Enum constants compare by identity. Any other type, or a null type, leaves the feature
        // off by config.
        return crashTrackingConfigBlock.getCrashTrackingType() == CrashTrackingType.SENTRY;
    }

    @Override
    public boolean isAvailableForAccount(final Account account) {
        // There is no per-account condition, so only the config decides.
        return true;
    }

    @Override
    public boolean isEnabledByOverride() {
        return false;
    }
}
