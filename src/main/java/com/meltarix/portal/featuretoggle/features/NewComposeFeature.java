/*
 * The context is held only to reach the default shared preferences, which are opened again on each
 * override check. The config answer comes from the features config block.
 */
package com.meltarix.portal.featuretoggle.features;

import android.content.Context;
import android.preference.PreferenceManager;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.featuretoggle.Feature;
import com.meltarix.portal.manager.FeaturesConfigBlock;

/**
 * The new compose screen: on by the remote config, or by the debug override in the default
 * preferences.
 */
class NewComposeFeature implements Feature {

    /**
     * Package-visible, so other classes in this package can read or write the same key.
     */
    static final String PREF_DEBUG_NEW_COMPOSE = "debug_new_compose_enabled";

    private final FeaturesConfigBlock featuresConfigBlock;
    private final Context context;

    NewComposeFeature(final FeaturesConfigBlock featuresConfigBlock, final Context context) {
        this.featuresConfigBlock = featuresConfigBlock;
        this.context = context;
    }

    @Override
    public boolean isEnabledByConfig() {
        return featuresConfigBlock.isNewComposeEnabled();
    }

    @Override
    public boolean isAvailableForAccount(final Account account) {
        return true;
    }

    @Override
    public boolean isEnabledByOverride() {
        // Read on every check, so a changed preference takes effect at once; an absent key counts
        // as off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_DEBUG_NEW_COMPOSE, false);
    }
}
