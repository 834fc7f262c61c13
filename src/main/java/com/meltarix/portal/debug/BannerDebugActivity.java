/*
 * Lets a developer type a business id and see the banner it produces. The button reads the text
 * field and passes it to loadBanner, which runs GetBannerDebugCommand on an RxCommandExecutor. The
 * returned HTML is loaded into the WebView, and failures go to the log.
 */
package com.meltarix.portal.debug;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

/**
 * Debug screen that shows the banner the ad server delivers for a business id.
 */
public class BannerDebugActivity extends AppCompatActivity {

    private final RxCommandExecutor rxCommandExecutor = new RxCommandExecutor();

    private WebView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_debug);
        bannerView = findViewById(R.id.banner_debug_web_view);
        EditText businessIdView = findViewById(R.id.banner_debug_business_id);
        Button loadButton = findViewById(R.id.banner_debug_load);
        // The text is read at click time, so each press uses what the field holds at that moment.
        loadButton.setOnClickListener(view -> loadBanner(businessIdView.getText().toString()));
    }

    private void loadBanner(String businessId) {
        // The HTML is posted with runOnUiThread because WebView calls belong on the main thread.
        // Errors are only logged, so the view keeps whatever it showed before.
        rxCommandExecutor.execute(new GetBannerDebugCommand(businessId),
                html -> runOnUiThread(() -> bannerView.loadData(html, "text/html", "UTF-8")),
                error -> Timber.e(error, "Could not load the banner for %s", businessId));
    }
}
