/*
 * Offers two ways to log a REST account in: with a user name and password, or with the result of
 * an authorization code grant; the second declares fewer checked exceptions.
 */
package com.meltarix.portal.commands.login;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Logs a REST account in and stores the resulting credentials in the account.
 */
public interface RestLoginController {

    void login(Account account, String username, String password)
            throws AutomaticAccountSetupException, URISyntaxException, IOException, LoginException;

    void login(Account account, AuthorizationCodeContainer data)
            throws AutomaticAccountSetupException, URISyntaxException;
}
