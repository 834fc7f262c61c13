/*
 * Callbacks from a module to the host for removing an account by id and for an expired login,
 * which also passes the activity where the failure surfaced.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Activity;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

/**
 * Account events that a module reports to the host.
 */
public interface ModuleAccountEvents {

    void deleteAccount(String accountId);

    /**
     * The login of the account is no longer valid; the error type is the backend's login error
     * code.
     */
    void onTokenExpired(Activity activityWhereExceptionHappened, HostAccount account, int loginErrorType);
}
