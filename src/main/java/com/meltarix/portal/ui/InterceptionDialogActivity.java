/*
 * Opens the URL from the launching intent in a full-screen WebView. Once a URL is present, the
 * caller gets RESULT_OK however the screen is left; without one, the screen closes at once.
 */
package com.meltarix.portal.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.melvovel.mobile.android.mail.R;

/**
 * Shows an interception page (a notice of the mail provider) for an account; the user leaves it
 * with the up button or back, and the calling screen then goes on.
 */
public class InterceptionDialogActivity extends BaseActivity {

    public static final String EXTRA_URL = "com.meltarix.portal.ui.WebViewDialogActivity.EXTRA_URL";
    public static final String EXTRA_ACCOUNT_UUID = "com.meltarix.portal.ui.WebViewDialogActivity.ACCOUNT_UUID";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interception_dialog_activity);
        WebView webView = findViewById(R.id.interception_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null) {
            // Finishing before setResult leaves the default cancelled result for the caller.
            finish();
            return;
        }
        if (savedInstanceState == null) {
            webView.loadUrl(url);
        }
        // Set up front, so leaving by the up button and leaving by back both return RESULT_OK.
        setResult(RESULT_OK);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "interception";
    }
}
