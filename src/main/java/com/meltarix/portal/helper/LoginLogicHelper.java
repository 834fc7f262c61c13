/*
 * Gets a login token from a username and password through a one-off LegacyTokenAuthenticator for
 * the account.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator;

import java.io.IOException;

/**
 * Creates the login tokens of accounts that log in with a legacy token.
 */
public final class LoginLogicHelper {

    private LoginLogicHelper() {
    }

    /**
     * @return a new login token of the account, or null if the server gave none.
     */
    public static String createToken(Account account, String username, String password) throws IOException {
        // A new authenticator is built per call. Network failures reach the caller as IOException.
        return new LegacyTokenAuthenticator(account).authenticate(username, password);
    }
}
