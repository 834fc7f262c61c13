/*
 * Feature whose enabled state comes only from the SmartInboxConfigBlock's smart-view flag, since
 * its override always returns false. Per account, it requires isTrackAndTraceActive.
 */
package com.meltarix.portal.featuretoggle.features;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.featuretoggle.Feature;
import com.meltarix.portal.manager.SmartInboxConfigBlock;

class TntSmartViewFeature implements Feature {

    private final SmartInboxConfigBlock smartInboxConfigBlock;

    public TntSmartViewFeature(final SmartInboxConfigBlock smartInboxConfigBlock) {
        this.smartInboxConfigBlock = smartInboxConfigBlock;
    }

    @Override
    public boolean isEnabledByConfig() {
        return smartInboxConfigBlock.isTntSmartViewEnabled();
    }

    @Override
    public boolean isAvailableForAccount(final Account account) {
        // Same account rule as TntMyOrdersFeature; the two differ only in the config flag they
        // read.
        return account.isTrackAndTraceActive();
    }

    @Override
    public boolean isEnabledByOverride() {
        return false;
    }

}
