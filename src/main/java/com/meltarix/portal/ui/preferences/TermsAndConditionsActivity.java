/*
 * Shows the terms and conditions in a WebView, loading a German URL for German locales and a
 * localized one otherwise, with the app-specific user agent. onCreate runs in this order:
 * injection, layout, toolbar, view binding, WebView configuration and finally the page load.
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

public class TermsAndConditionsActivity extends BaseActivity {

    @BindView(R.id.terms_and_conditions_webview)
    protected WebView termsWebview;

    @Inject
    UserAgentCreator userAgentCreator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userAgentCreator must be injected before the user-agent step below reads it.
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.terms_and_conditions_activity);
        setupToolbar();
        // ButterKnife.bind finds terms_and_conditions_webview in the content view, so it must
        // follow setContentView.
        ButterKnife.bind(this);
        // Without a WebViewClient, link taps would be handed to another app instead of loading
        // here.
        termsWebview.setWebViewClient(new WebViewClient());
        termsWebview.getSettings().setBuiltInZoomControls(true);
        // Zooming works by gesture only: built-in zoom is on and the on-screen controls are
        // hidden.
        termsWebview.getSettings().setDisplayZoomControls(false);
        String userAgent = termsWebview.getSettings().getUserAgentString();
        // Derives the agent string from the WebView's default one through userAgentCreator.
        termsWebview.getSettings().setUserAgentString(userAgentCreator.getAppSpecificUserAgent(userAgent));
        termsWebview.loadUrl(getTermsAndConditionsUrl());
    }

    private String getTermsAndConditionsUrl() {
        // Reads the primary locale of the current configuration; its language and country decide
        // which of the two URL strings is returned.
        Locale systemLocale = getResources().getConfiguration().locale;
        String lang = systemLocale.getLanguage();
        String country = systemLocale.getCountry();

        if (LocalesHelper.isGermanLocale(lang, country)) {
            return getString(R.string.terms_and_conditions_url);
        } else {
            return getString(R.string.terms_and_conditions_url_localized);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled; home also finishes the activity.
        return true;
    }

    @Override public String getScreenName() {
        return "terms_and_conditions";
    }

}
