/*
 * Carries a numeric setup error code and, for some codes, a brand name to the UI; the message
 * embeds the code, so type 4 gives "Account setup failed with error 4".
 */
package com.meltarix.portal.commands.login;

import com.meltarix.portal.android.lib.commands.CommandException;

/**
 * Account setup failed. The error type tells the UI why: 0 wrong password, 1 no network, 2 no
 * valid certificate or unknown provider, 3 other error, 4 account locked, 6 IP blocked, 7 too many
 * logins, 8 account belongs to another brand (see getEueBrand), 9 wrong identity, 10 auth code
 * grant required.
 */
public class AutomaticAccountSetupException extends CommandException {

    private final int errorType;
    private final String eueBrand;

    /**
     * Leaves the brand null, so getEueBrand returns null for any error built this way.
     */
    public AutomaticAccountSetupException(int errorType) {
        this(errorType, null);
    }

    public AutomaticAccountSetupException(int errorType, String eueBrand) {
        super("Account setup failed with error " + errorType);
        this.errorType = errorType;
        this.eueBrand = eueBrand;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getEueBrand() {
        return eueBrand;
    }
}
