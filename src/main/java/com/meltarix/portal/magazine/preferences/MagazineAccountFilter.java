package com.meltarix.portal.magazine.preferences;

import android.app.Application;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.Brand;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.manager.PayMailManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * Filter that retrieves accounts matching the app's brand, preferring pay accounts.
 */
public class MagazineAccountFilter {

    private final Application application;
    private final Preferences preferences;
    private final PayMailManager payMailManager;

    @Inject
    public MagazineAccountFilter(final Application application, final Preferences preferences,
                          final PayMailManager payMailManager) {
        this.application = application;
        this.preferences = preferences;
        this.payMailManager = payMailManager;
    }

    /**
     * This method is used to find an appropriate account for authentication in the magazine. If the {@link Brand} of
     * any configured account is equal to the {@link Brand} on the app, one of these accounts is returned.
     * If there are multiple available accounts, the first pay account is returned. If there are no pay accounts,
     * the first one of the available accounts is returned.
     * If there are no available accounts at all, null is returned.
     * @return {@link Account} encapsulating an account with matching brand.
     */
    public Account getBestMatchingAccountForAuthentication() {
        Account bestMatchingAccount = null;
        // Order of this list decides the fallback: with no pay account the first match wins, e.g.
        // [free A, free B] gives A.
        final List<Account> brandMatchingAccounts = getBrandMatchingAccounts();

        if (brandMatchingAccounts.size() > 0) {
            // Any pay account beats list order, e.g. [free A, pay B] gives B.
            Account payUser = getPayUser(brandMatchingAccounts);
            if (payUser == null) {
                bestMatchingAccount = brandMatchingAccounts.get(0);
            } else {
                bestMatchingAccount = payUser;
            }
        }
        return bestMatchingAccount;
    }

    List<Account> getBrandMatchingAccounts() {
        final Collection<Account> accounts = preferences.getAvailableAccounts();
        // Sized for the worst case where every account matches.
        final List<Account> brandMatchingAccounts = new ArrayList<>(accounts.size());
        // Account and app brands are compared by their app brand names rather than by the Brand
        // values themselves.
        final String appBrandName = Brand.getAppBrandName(BrandHelper.detectBrand(application));
        for (final Account account : accounts) {
            final int accountBrand = account.getBrand();
            if (StringUtils.areEqual(Brand.getAppBrandName(accountBrand), appBrandName)) {
                brandMatchingAccounts.add(account);
            }
        }
        return brandMatchingAccounts;
    }

    Account getPayUser(final List<Account> accounts) {
        Account payAccount = null;
        for (final Account account : accounts) {
            // status 1 marks a paying account
            if (payMailManager.getPayMailStatus(account.getUuid()) == 1) {
                payAccount = account;
                break;
            }
        }
        return payAccount;
    }
}
