/*
 * The version lets a caller tell whether a refresh happened since it last looked, because a
 * changed value means the mobile context was already downloaded again. Callers that refresh should
 * hold getLock, so that only one download runs at a time.
 */
package com.meltarix.portal.android.lib.requestflow;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;

/**
 * The login state that {@link RequestFlow}s share: the mobile context of one account, refreshed
 * under {@link #getLock()}; each refresh raises the version.
 */
public interface LoginSession {

    boolean isMobileContextAvailable();

    /**
     * Compare it with the value returned by requestMobileContext, or with an earlier read, to
     * detect a refresh made by another flow.
     */
    int getVersion();

    Object getLock();

    /**
     * Downloads the mobile context again.
     *
     * @return the new version
     */
    int requestMobileContext() throws LoginException, RequestException;

    /**
     * Called when no access token could be had, with the exception that said why.
     */
    void handleTokenInvalidException(Exception exception);
}
