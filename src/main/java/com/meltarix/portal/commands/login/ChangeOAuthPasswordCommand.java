/*
 * Logs an existing account in again through the OAuth2 login controller, using either a new
 * password or an authorization code, and turns the outcome into an integer status. The path
 * depends only on which constructor was used: the code constructor leaves password null, and the
 * password constructor leaves the container null.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.injection.ComponentProvider;

import java.net.URISyntaxException;

import javax.inject.Inject;

import timber.log.Timber;

public class ChangeOAuthPasswordCommand implements Command<Integer> {

    @Inject
    OAuth2LoginController loginController;

    @Inject
    CorrectLoginIdentityVerifier correctLoginIdentityVerifier;

    @Inject
    Context context;

    private final Account account;

    private String password;

    private AuthorizationCodeContainer authorizationCodeContainer;

    /**
     * Constructor.
     *
     * @param account Account to be changed.
     * @param password New password.
     */
    public ChangeOAuthPasswordCommand(final Account account, final String password) {
        this.account = account;
        this.password = password;
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     *
     * @param account Account which login is wrong
     * @param authorizationCodeContainer Container for the authorization code
     */
    public ChangeOAuthPasswordCommand(final Account account, final AuthorizationCodeContainer authorizationCodeContainer) {
        this.account = account;
        this.authorizationCodeContainer = authorizationCodeContainer;
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Integer doCommand() throws CommandException {
        // Result codes are 0 for success, 2 for error type 4, 3 for error type 8, and 1 for a
        // URISyntaxException or any other error type. For example, error type 5 gives 1.
        int result = 1;
        try {
            if (authorizationCodeContainer!=null){
                loginController.login(account, authorizationCodeContainer);
                // Identity is checked only on the code path and only after login returns. An
                // AutomaticAccountSetupException from either call is mapped to a result code the
                // same way.
                correctLoginIdentityVerifier.verifyCorrectIdentity(account);
            } else {
                // The password path reuses the account's stored login name, so only the password
                // is new.
                loginController.login(account, account.getLoginName(), password);
            }
            result = 0;
        } catch (URISyntaxException e) {
            Timber.e(e, "Could not change password");
        } catch (AutomaticAccountSetupException e) {
            Timber.e(e, "Error setting up account.");
            if(e.getErrorType() == 4) {
                result = 2;
            } else if(e.getErrorType() == 8) {
                result = 3;
            }
        }
        return result;
    }
}
