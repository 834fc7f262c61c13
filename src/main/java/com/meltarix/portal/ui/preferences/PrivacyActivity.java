/*
 * Shows the privacy policy in a WebView and sends the app-specific user agent. It picks a German
 * or a localized URL from the device locale. onCreate injects dependencies, inflates the layout,
 * binds the WebView and configures it before loading the page.
 */
package com.meltarix.portal.ui.preferences;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltarix.portal.helper.LocalesHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.util.UserAgentCreator;

import de.melvovel.mobile.android.mail.R;

import java.util.Locale;

import javax.inject.Inject;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.privacy_webview)
    protected WebView privacyWebview;

    @Inject
    UserAgentCreator userAgentCreator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so that userAgentCreator is set before the user-agent step below.
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.privacy_activity);
        setupToolbar();
        // Binding needs the content view already set, since it looks up privacy_webview in the
        // window.
        ButterKnife.bind(this);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        privacyWebview.setWebViewClient(new WebViewClient());
        privacyWebview.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        privacyWebview.getSettings().setDisplayZoomControls(false);
        String userAgent = privacyWebview.getSettings().getUserAgentString();
        // The WebView's default agent string is passed in, so the app-specific agent is derived
        // from it.
        privacyWebview.getSettings().setUserAgentString(userAgentCreator.getAppSpecificUserAgent(userAgent));
        privacyWebview.loadUrl(getPrivacyUrl());
    }

    private String getPrivacyUrl() {
        // Uses the configuration's primary locale and passes its language and country, for example
        // "de" and "DE", to the German-locale test.
        Locale systemLocale = getResources().getConfiguration().locale;
        String lang = systemLocale.getLanguage();
        String country = systemLocale.getCountry();

        if (LocalesHelper.isGermanLocale(lang, country)) {
            return getString(R.string.privacy_url);
        } else {
            return getString(R.string.privacy_url_localized);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override public String getScreenName() {
        return "privacy";
    }

}
