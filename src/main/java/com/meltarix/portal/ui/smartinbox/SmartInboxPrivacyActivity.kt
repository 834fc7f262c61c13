/*
 * Shows a web page whose URL and toolbar title arrive as the PRIVACY_URL and PRIVACY_TITLE intent
 * extras, which SmartAdSettingsActivity sets. The WebView gets an app-specific user agent and runs
 * without JavaScript. A progress bar is visible while each page loads.
 */
package com.meltarix.portal.ui.smartinbox

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.util.UserAgentCreator

import de.melvovel.mobile.android.mail.R

import javax.inject.Inject

/**
 * Activity that is used to show a web page
 */
class SmartInboxPrivacyActivity : AppCompatActivity() {
    @Inject
    lateinit var userAgentCreator: UserAgentCreator

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_inbox_privacy)
        // Injection must happen before userAgentCreator is used a few lines below.
        ComponentProvider.getApplicationComponent().inject(this)

        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = intent.getStringExtra("PRIVACY_TITLE")
        }

        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        val webView = findViewById<WebView>(R.id.webview_privacy)

        // Passes the WebView's default user agent string to userAgentCreator and uses its result.
        webView.settings.userAgentString = userAgentCreator.getAppSpecificUserAgent(webView.settings.userAgentString)
        webView.settings.javaScriptEnabled = false

        // The progress bar is shown when each page load starts and hidden when it finishes.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }
        }

        val privacyUrl = intent.getStringExtra("PRIVACY_URL")

        // A missing or empty URL extra closes the activity at once instead of leaving a blank
        // page.
        if (!TextUtils.isEmpty(privacyUrl)) {
            webView.loadUrl(privacyUrl)
        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow acts the same as the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
