package com.velrolia.android.sdk;

import android.content.Context;
import android.os.Handler;

import com.velrolia.android.sdk.util.Log;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): the bridge from the ad's scripts to
 * the ad view. Without an ad server no creative runs scripts, so URLs opened by a creative are only logged.
 */
class JavaScriptBridge {

    private final Context context;
    private final Handler handler;

    JavaScriptBridge(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    void open(String url) {
        Log.d("[bridge] open " + url);
    }
}
