/*
 * Exchanges an email address and password for a permanent mobile login token with one form POST to
 * an endpoint chosen by the account's brand. The request carries the app name and device model as
 * its identifier. The body of a 201 response, prefixed with the mobiletoken URN, is the result.
 * Any other status yields null, and transport failures surface as IOException. The constructor
 * injects the HTTP client and context before it builds the identifier.
 */
package com.meltarix.portal.network.auth;

import android.content.Context;
import android.os.Build;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.network.FormBodyWithUtf8;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class LegacyTokenAuthenticator {

    /**
     * Prepended to the raw body so callers get a full URN; for example, a body of abc becomes
     * urn:password:mobiletoken:abc.
     */
    private static final String RECEIVED_TOKEN_PREFIX = "urn:password:mobiletoken:";
    private static final String LOGINCLIENTTYPE_MOBILEDEVICE = "mobiledevice";

    /**
     * Because success requires exactly 201, any redirect status returned by this client counts as
     * failure and yields null.
     */
    @Inject
    @Named("non_redirect")
    OkHttpClient okHttpClient;
    @Inject
    Context context;

    private String appIdentifier;
    private Account account;

    public LegacyTokenAuthenticator(Account anAccount) {
        // Must run first, because the identifier below reads context, which stays null until
        // injection.
        ComponentProvider.getApplicationComponent().inject(this);
        account = anAccount;

        // For example, an app name of Mail on a model X1 gives the identifier Mail - X1.
        appIdentifier = context.getString(R.string.app_name) + " - " + Build.MODEL;
    }

    public String authenticate(String emailAddress, String password) throws IOException {
        return requestLoginToken(emailAddress, password);
    }

    private String requestLoginToken(String email, String password) throws IOException {
        Response response = null;
        try {
            Request request = createLoginTokenRequest(email, password);
            response = okHttpClient.newCall(request).execute();
            // Only 201 counts as success. Other codes are logged and return null instead of
            // throwing, so callers must check for null.
            if (response.code() != 201) {
                Timber.e("getLoginToken: (no logintoken received) result-code = " + response.code() + " != NetworkConstants.Status.CREATED. ");
                return null;
            }

            ByteArrayOutputStream byteOs = new ByteArrayOutputStream();
            // Buffers the whole body, then decodes the bytes as UTF-8 in one piece.
            IOUtils.copy(response.body().byteStream(), byteOs);
            // the received token is returned with the mobiletoken prefix prepended
            return RECEIVED_TOKEN_PREFIX + new String(byteOs.toByteArray(), Charsets.UTF_8);
        } finally {
            // Closes the body on every path, including the non-201 return and exceptions. The
            // response is still null if the call itself threw.
            if (response != null) {
                Io.closeQuietly(response.body());
            }
        }
    }

    /**
     * Brand checks run in a fixed order and the first true one picks the URL resource, so an
     * account matching two checks gets the earlier one. Returns null when none match.
     */
    protected String getLoginTokenUrl() {
        return account.isWEBDE() ? context.getString(R.string.WEBDE_create_logintoken_url) :
            account.isMailcom() ? context.getString(R.string.MAILCOM_create_logintoken_url) :
                account.isGMXNet() ? context.getString(R.string.GMX_create_logintoken_url) :
                    account.isEue() ? context.getString(R.string.EUE_create_logintoken_url) :
                        account.isGMXCom() ? context.getString(R.string.GMXCOM_create_logintoken_url) : null;
    }

    /**
     * Returns null when getLoginTokenUrl gives null. Otherwise builds a UTF-8 form POST with a
     * mailto identifier URN built from the email, the password, the app identifier, the PERMANENT
     * duration name and the mobile-device client type.
     */
    private Request createLoginTokenRequest(String email, String password)
        throws UnsupportedEncodingException {
        Request request = null;
        String loginTokenUrl = getLoginTokenUrl();
        if (loginTokenUrl != null) {

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(loginTokenUrl);

            requestBuilder.post(new FormBodyWithUtf8.Builder()
                .add("identifierUrn", "urn:identifier:mailto:" + email)
                .add("password", password)
                .add("identifier", appIdentifier)
                .add("durationType", DurationType.PERMANENT.name())
                .add("loginClientType", LOGINCLIENTTYPE_MOBILEDEVICE)
                .build());
            request = requestBuilder.build();
        }
        return request;
    }
}
