/*
 * Passes the system web view's default user agent through UserAgentCreator and wraps the result as
 * a request header for the registration web view.
 */
package com.meltarix.portal.ui.registration;

import android.content.Context;
import android.webkit.WebSettings;

import com.meltarix.portal.util.UserAgentCreator;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

/**
 * The headers of the registration page's requests: the system web view's user agent with the
 * app's appendix.
 */
class RegistrationHeaderProvider {

    private final Context context;
    private final UserAgentCreator userAgentCreator;

    @Inject
    RegistrationHeaderProvider(Context context, UserAgentCreator userAgentCreator) {
        this.context = context;
        this.userAgentCreator = userAgentCreator;
    }

    String getUserAgent() {
        return userAgentCreator.getAppSpecificUserAgent(WebSettings.getDefaultUserAgent(context));
    }

    Map<String, String> getHeaders() {
        // Builds the user agent anew on every call. The map is immutable and holds only the
        // User-Agent entry.
        return Collections.singletonMap("User-Agent", getUserAgent());
    }
}
