/*
 * Feature toggle that asks the smart inbox config block for the energy smart view flag on every
 * check. It has no override and allows every account.
 */
package com.meltarix.portal.featuretoggle.features;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.featuretoggle.Feature;
import com.meltarix.portal.manager.SmartInboxConfigBlock;

/**
 * The energy smart view of energy mails, for every account once the config turns it on.
 */
class EnergySmartViewFeature implements Feature {

    private final SmartInboxConfigBlock smartInboxConfigBlock;

    EnergySmartViewFeature(final SmartInboxConfigBlock smartInboxConfigBlock) {
        this.smartInboxConfigBlock = smartInboxConfigBlock;
    }

    @Override
    public boolean isEnabledByConfig() {
        return smartInboxConfigBlock.isEnergySmartViewEnabled();
    }

    @Override
    public boolean isAvailableForAccount(final Account account) {
        return true;
    }

    @Override
    public boolean isEnabledByOverride() {
        // With no override, the config flag alone decides.
        return false;
    }
}
