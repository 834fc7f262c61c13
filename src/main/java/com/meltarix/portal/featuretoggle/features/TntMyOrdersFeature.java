/*
 * Feature whose enabled state comes only from the SmartInboxConfigBlock's my-orders flag, since
 * its override always returns false. Per account, it requires isTrackAndTraceActive.
 */
package com.meltarix.portal.featuretoggle.features;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.featuretoggle.Feature;
import com.meltarix.portal.manager.SmartInboxConfigBlock;

class TntMyOrdersFeature implements Feature {

    private final SmartInboxConfigBlock smartInboxConfigBlock;

    public TntMyOrdersFeature(final SmartInboxConfigBlock smartInboxConfigBlock) {
        this.smartInboxConfigBlock = smartInboxConfigBlock;
    }

    @Override
    public boolean isEnabledByConfig() {
        return smartInboxConfigBlock.isTntMyOrdersViewEnabled();
    }

    @Override
    public boolean isAvailableForAccount(final Account account) {
        // FeatureManager checks the account for null before calling this.
        return account.isTrackAndTraceActive();
    }

    @Override
    public boolean isEnabledByOverride() {
        return false;
    }

}
