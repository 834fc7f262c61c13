package com.meltarix.portal.commands.login;

import com.meltarix.portal.android.lib.commands.CommandException;

/**
 * Account setup failed. The error code tells the UI why: 0 wrong password, 1 no network, 2 no
 * valid certificate or unknown provider, 3 other error, 4 account locked, 6 IP blocked, 7 too many
 * logins, 8 account belongs to another brand (see getEueBrand), 9 wrong identity, 10 auth code
 * grant required.
 */
public class AutomaticAccountSetupException extends CommandException {

    private final int errorCode;
    private final String eueBrand;

    public AutomaticAccountSetupException(int errorCode) {
        this(errorCode, null);
    }

    public AutomaticAccountSetupException(int errorCode, String eueBrand) {
        super("Account setup failed with error " + errorCode);
        this.errorCode = errorCode;
        this.eueBrand = eueBrand;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getEueBrand() {
        return eueBrand;
    }
}
