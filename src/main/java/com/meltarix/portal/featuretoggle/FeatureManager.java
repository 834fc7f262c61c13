/*
 * Decides whether a feature is on by combining the allow-list given at construction, the Feature
 * from FeatureProvider, and that Feature's config and override flags. The account variants add the
 * Feature's per-account check. The id variant first looks the account up through the application
 * component's preferences.
 */
package com.meltarix.portal.featuretoggle;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.List;

/**
 * The FeatureToggle component checks if any given feature is enabled and/or accessible.
 */
public class FeatureManager {
    private final FeatureProvider featureProvider;
    private List<FeatureEnum> availableFeatures;

    public FeatureManager(final List<FeatureEnum> availableFeatures, final FeatureProvider featureProvider) {
        this.availableFeatures = availableFeatures;
        this.featureProvider = featureProvider;
    }

    private boolean hasFeature(final FeatureEnum lookUpEnum) {
        return availableFeatures.contains(lookUpEnum);
    }

    public boolean isFeatureEnabled(final FeatureEnum featureEnum) {
        final Feature feature = featureProvider.get(featureEnum);
        // The null check comes first so the later steps never dereference a missing Feature. The
        // allow-list then vetoes even a config-enabled feature.
        return feature != null
                && hasFeature(featureEnum)
                && isEnabled(feature);
    }

    public boolean isFeatureActivatedForAccount(final long accountId, final FeatureEnum featureEnum) {
        return isFeatureActivatedForAccount(ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId), featureEnum);
    }

    public boolean isFeatureActivatedForAccount(final Account account, final FeatureEnum featureEnum) {
        final Feature feature = featureProvider.get(featureEnum);
        // The && chain stops at the first false, so isAvailableForAccount runs only with a
        // non-null account and Feature. For example, an id lookup yielding null returns false.
        return isValidInput(account, feature)
                && hasFeature(featureEnum)
                && isEnabled(feature)
                && feature.isAvailableForAccount(account);
    }

    private boolean isEnabled(final Feature feature) {
        // Either flag is enough: a config value of false still counts as enabled when
        // isEnabledByOverride returns true.
        return feature.isEnabledByConfig()
                || feature.isEnabledByOverride();
    }

    private boolean isValidInput(final Account account, final Feature feature) {
        return account != null
                && feature != null;
    }
}
