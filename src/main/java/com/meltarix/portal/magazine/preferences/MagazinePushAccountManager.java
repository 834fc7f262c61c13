/*
 * Picks the account whose id is used for magazine news push, reusing a stored id or else choosing
 * and storing the first brand-matching account.
 */
package com.meltarix.portal.magazine.preferences;

import com.meltarix.portal.account.Account;

import java.util.List;

import javax.inject.Inject;

public class MagazinePushAccountManager {
    private MagazineAccountFilter magazineAccountFilter;

    @Inject
    public MagazinePushAccountManager(MagazineAccountFilter magazineAccountFilter) {
        this.magazineAccountFilter = magazineAccountFilter;
    }

    public long getMagazinePushAccountId(MagazinePreferenceManager magazinePreferenceManager) {
        long pushAccountId = magazinePreferenceManager.getPushUserAccountId();

        // Zero, the default and reset value, counts as unset. For example, a stored 0 with
        // matching accounts of ids 7 and 9 returns and stores 7, while no match returns 0 without
        // storing anything.
        if (pushAccountId <= 0) {
            List<Account> brandMatchingAccounts = magazineAccountFilter.getBrandMatchingAccounts();
            if (brandMatchingAccounts.size() > 0) {
                Account account = brandMatchingAccounts.get(0);
                pushAccountId = account.getId();

                magazinePreferenceManager.setPushUserAccountId(pushAccountId);
            }
        }
        return pushAccountId;
    }
}
