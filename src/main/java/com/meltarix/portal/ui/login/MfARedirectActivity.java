package com.meltarix.portal.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Receives the redirect of the provider's login page (authorization code grant, e.g. after a
 * second factor) and hands the code to the login screen.
 */
public class MfARedirectActivity extends Activity {

    @Inject
    AuthorizationCodeGrantHandler authorizationCodeGrantHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        final Intent loginIntent = new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            final AuthorizationCodeContainer container = authorizationCodeGrantHandler.parseRedirect(
                    getIntent().getData(), AuthorizationCodeGrantHandler.REDIRECT_URI);
            loginIntent.putExtra(LoginActivity.EXTRA_AUTHORIZATION_CODE, container.getAuthorizationCode())
                    .putExtra(LoginActivity.EXTRA_AUTHORIZATION_EMAIL, container.getEmail())
                    .putExtra(LoginActivity.EXTRA_AUTHORIZATION_REDIRECT_URI, container.getRedirectUri())
                    .putExtra(LoginActivity.EXTRA_AUTHORIZATION_EUE_BRAND, container.getEueBrand());
        } catch (AuthorizationCodeGrantException e) {
            Timber.e(e, "Authorization code grant failed");
            Toast.makeText(this, R.string.login_error_other, Toast.LENGTH_LONG).show();
        }
        startActivity(loginIntent);
        finish();
    }
}
