/*
 * Contract for every toggle class. Each method answers one separate question, and how the answers
 * combine is up to the caller.
 */
package com.meltarix.portal.featuretoggle;

import com.meltarix.portal.account.Account;

/**
 * One switchable feature: turned on by the remote config or by an override, and possibly limited
 * to some accounts.
 */
public interface Feature {

    boolean isEnabledByConfig();

    boolean isEnabledByOverride();

    boolean isAvailableForAccount(Account account);
}
