package com.meltarix.portal.android.lib.authenticator.oauth2client;

/**
 * Holds the app's OAuth2 clients, read by {@link JsonOAuth2ClientFactoryFactory}.
 */
public interface CredentialStore {

    /**
     * @return a JSON object with one entry per brand ("default" for the brands without one of
     * their own), each with clientId, clientSecret, authorizationEndpoint, tokenEndpoint,
     * legacyTokenEndpoint and contextEndpoint
     */
    String getCredentials();
}
