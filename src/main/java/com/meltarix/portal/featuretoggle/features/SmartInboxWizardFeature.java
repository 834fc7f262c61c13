/*
 * Gates the smart inbox wizard itself. The config block's wizard switch is the config answer, and
 * the brand matcher decides per account. Both are exposed separately through Feature for the
 * caller to combine. It is never enabled by override.
 */
package com.meltarix.portal.featuretoggle.features;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.featuretoggle.Feature;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;

/**
 * The smart inbox wizard, for the accounts of the supported brands.
 */
class SmartInboxWizardFeature implements Feature {

    private final SmartInboxConfigBlock smartInboxConfigBlock;
    private final SmartInboxAccountBrandMatcher smartInboxAccountBrandMatcher;

    SmartInboxWizardFeature(final SmartInboxConfigBlock smartInboxConfigBlock,
            final SmartInboxAccountBrandMatcher smartInboxAccountBrandMatcher) {
        this.smartInboxConfigBlock = smartInboxConfigBlock;
        this.smartInboxAccountBrandMatcher = smartInboxAccountBrandMatcher;
    }

    @Override
    public boolean isEnabledByConfig() {
        // This switch is independent of the drawer entry switch and the settings switch in the
        // same block.
        return smartInboxConfigBlock.isSmartInboxWizardEnabled();
    }

    @Override
    public boolean isAvailableForAccount(final Account account) {
        // This is the same matcher call as the other two smart inbox features.
        return smartInboxAccountBrandMatcher.isAccountSupported(account);
    }

    @Override
    public boolean isEnabledByOverride() {
        return false;
    }
}
