package com.meltarix.portal.commands.login;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;

/**
 * Defines methods to set up accounts automatically.
 */
public interface AccountSetUpInterface {

    /**
     * Creates and saves the account for a given login name and password
     *
     * @param loginName name of user's account
     * @param password  for user's authentication
     * @return returns account created for the parameters
     *
     * @throws AutomaticAccountSetupException - in case the account couldn't be created. ExceptionType indicates what happened
     */
    Account setUpAccount(String loginName, String password) throws AutomaticAccountSetupException;

    /**
     * Creates and saves the account for a given id and {@link com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer}.
     *
     * @param id                                of user's account
     * @param authorizationCodeContainer        includes Authorization code for user's authentication
     * @return account created for the parameters
     * @throws AutomaticAccountSetupException   in case the account couldn't be created. ExceptionType indicates what happened
     */
    Account setupAccount(String id, AuthorizationCodeContainer authorizationCodeContainer)
            throws AutomaticAccountSetupException;
}
