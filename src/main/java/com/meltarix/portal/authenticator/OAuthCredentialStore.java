/*
 * Reads the whole oauth_clients raw resource as UTF-8 text on every call and returns it; parsing
 * it into clients is left to the caller.
 */
package com.meltarix.portal.authenticator;

import android.content.Context;

import com.meltarix.portal.android.lib.authenticator.oauth2client.CredentialStore;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The mail app's OAuth2 clients, one per brand, from the raw resource oauth_clients.
 */
public class OAuthCredentialStore implements CredentialStore {

    @Override
    public String getCredentials() {
        // The application context comes from the component because the store is built without one.
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        try (InputStream input = context.getResources().openRawResource(R.raw.oauth_clients)) {
            return IOUtils.toString(input, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure is turned into an unchecked exception, since getCredentials declares
            // no exception.
            throw new IllegalStateException("The OAuth2 clients could not be read", e);
        }
    }
}
