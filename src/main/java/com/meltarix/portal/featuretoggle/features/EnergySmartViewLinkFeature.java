/*
 * Feature toggle that reads its own link flag from the smart inbox config block on every check.
 * This flag is separate from the one EnergySmartViewFeature reads from the same block.
 */
package com.meltarix.portal.featuretoggle.features;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.featuretoggle.Feature;
import com.meltarix.portal.manager.SmartInboxConfigBlock;

/**
 * The link from the energy smart view to the provider, for every account once the config turns it on.
 */
class EnergySmartViewLinkFeature implements Feature {

    private final SmartInboxConfigBlock smartInboxConfigBlock;

    EnergySmartViewLinkFeature(final SmartInboxConfigBlock smartInboxConfigBlock) {
        this.smartInboxConfigBlock = smartInboxConfigBlock;
    }

    @Override
    public boolean isEnabledByConfig() {
        return smartInboxConfigBlock.isEnergySmartViewLinkEnabled();
    }

    @Override
    public boolean isAvailableForAccount(final Account account) {
        return true;
    }

    @Override
    public boolean isEnabledByOverride() {
        // No override exists, so turning the flag on in the config is the only way to enable this
        // feature.
        return false;
    }
}
