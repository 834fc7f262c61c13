/*
 * Reads the credential JSON on each call, picks the brand's entry or the default one, and copies
 * its six strings into an OAuth2ClientFactory.
 */
package com.meltarix.portal.android.lib.authenticator.oauth2client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the {@link OAuth2ClientFactory} of a brand from the JSON of a {@link CredentialStore}.
 */
public class JsonOAuth2ClientFactoryFactory {

    private static final String DEFAULT_BRAND = "default";

    private final CredentialStore credentialStore;

    public JsonOAuth2ClientFactoryFactory(CredentialStore credentialStore) {
        this.credentialStore = credentialStore;
    }

    /**
     * @param brand the brand of the account (e.g. "gmxde"); a brand without an entry of its own
     *              gets the "default" entry
     */
    public OAuth2ClientFactory oAuth2ClientFactory(String brand) {
        try {
            JSONObject clients = new JSONObject(credentialStore.getCredentials());
            // A null brand, or one that has no key, falls back to default. For brand x with keys
            // default and y, the default entry is used.
            JSONObject client = brand != null && clients.has(brand) ? clients.getJSONObject(brand) : clients.getJSONObject(DEFAULT_BRAND);
            return new OAuth2ClientFactory(
                    client.getString("clientId"),
                    client.getString("clientSecret"),
                    client.getString("authorizationEndpoint"),
                    client.getString("tokenEndpoint"),
                    client.getString("legacyTokenEndpoint"),
                    client.getString("contextEndpoint"));
        } catch (JSONException e) {
            // A missing default entry, a missing field or malformed JSON all end here as
            // IllegalStateException naming the brand.
            throw new IllegalStateException("No OAuth2 client for brand " + brand, e);
        }
    }
}
