package com.velrolia.android.sdk.browser;

import android.content.Context;
import android.content.Intent;

import com.velrolia.android.sdk.AditionActivity;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): the SDK's own browser for a clicked
 * ad, its in-app browser activity.
 */
public class AditionBrowserImpl implements AditionBrowser {

    private final Context context;

    public AditionBrowserImpl(Context context) {
        this.context = context;
    }

    @Override
    public void openBrowserForAd(String url) {
        Intent intent = new Intent(context, AditionActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
