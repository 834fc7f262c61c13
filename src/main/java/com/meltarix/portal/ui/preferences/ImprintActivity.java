/*
 * Shows an imprint web page in a WebView, choosing between two URL resources by the device locale.
 * The request carries a user agent that UserAgentCreator derives from the WebView's default one.
 * Injection runs before the layout is set, and view binding runs after setContentView, so the
 * WebView field is filled before it is configured and loaded.
 */
package com.meltarix.portal.ui.preferences;

import android.content.res.Configuration;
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

public class ImprintActivity extends BaseActivity {

    @BindView(R.id.impressum_webview)
    protected WebView impressumWebview;

    @Inject
    UserAgentCreator userAgentCreator;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentProvider.getApplicationComponent().inject(this);

        setContentView(R.layout.impressum_activity);
        setupToolbar();

        ButterKnife.bind(this);

        // A plain WebViewClient keeps link navigation inside this WebView. Pinch zoom is enabled
        // while the on-screen zoom buttons stay hidden.
        impressumWebview.setWebViewClient(new WebViewClient());
        impressumWebview.getSettings().setBuiltInZoomControls(true);
        impressumWebview.getSettings().setDisplayZoomControls(false);
        impressumWebview.getSettings().setUserAgentString(
                userAgentCreator.getAppSpecificUserAgent(impressumWebview.getSettings().getUserAgentString())
        );
        impressumWebview.loadUrl(getImprintUrl());
    }

    private String getImprintUrl() {
        Configuration conf = getResources().getConfiguration();
        Locale locale = conf.locale;
        // Locales that LocalesHelper reports as German get impressum_url; every other locale gets
        // impressum_url_localized.
        boolean isGerman = LocalesHelper.isGermanLocale(locale.getLanguage(), locale.getCountry());

        return isGerman ? getString(R.string.impressum_url) : getString(R.string.impressum_url_localized);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every item is reported as handled after the base handling; only the home (up) button
        // also closes the activity.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return true;
    }

    @Override
    public String getScreenName() {
        return "impressum";
    }
}
