/*
 * Opens the content URL from the starting intent in a WebView. The plain WebViewClient keeps
 * followed links inside the view. The screen finishes at once when no URL was given, and it
 * reports "free_reader" as its screen name.
 */
package com.meltarix.portal.ui.marktjagd;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltarix.portal.ui.BaseActivity;

import de.melvovel.mobile.android.mail.R;

/**
 * Shows the flyer that a flyer inbox ad links to.
 */
public class MarktJagdActivity extends BaseActivity {

    public static final String EXTRA_CONTENT_URL = "MarktJagd.Content_URL";
    public static final String EXTRA_INBOXAD_MAIL_ID = "MarktJagd.INBOXAD_MAIL_ID";
    public static final String EXTRA_ACCOUNT_ID = "MarktJagd.ACCOUNT_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.markt_jagd_activity);
        // Read before the URL check, so the account id is set even when the screen finishes right
        // away; -333L is used when the extra is missing.
        accountId = getIntent().getLongExtra(EXTRA_ACCOUNT_ID, -333L);
        String contentUrl = getIntent().getStringExtra(EXTRA_CONTENT_URL);
        if (contentUrl == null) {
            finish();
            return;
        }
        WebView webView = findViewById(R.id.markt_jagd_web_view);
        webView.setWebViewClient(new WebViewClient());
        // Loading only on a fresh start keeps a recreation from loading the URL again here.
        if (savedInstanceState == null) {
            webView.loadUrl(contentUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "free_reader";
    }
}
