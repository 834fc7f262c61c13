package com.meltarix.portal.network.auth;

/**
 * Source of the login token that {@link UasAuthenticator} sends to the UAS token login.
 */
public interface LoginTokenProvider {

    /**
     * @return the stored login token, or null when there is none
     */
    String getLoginToken();
}
