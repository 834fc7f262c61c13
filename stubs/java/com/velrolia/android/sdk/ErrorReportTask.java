package com.velrolia.android.sdk;

import org.json.JSONObject;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): the report of an ad view's error to
 * the ad server; with no ad server it is written to the log only.
 */
public class ErrorReportTask {

    private final JSONObject viewState;

    public ErrorReportTask(JSONObject viewState) {
        this.viewState = viewState;
    }

    public void reportError(String[] extras) {
        android.util.Log.w(Constants.LOG_TAG, "Ad error " + android.text.TextUtils.join(" ", extras) + " in " + viewState);
    }

    public void reportException(Throwable throwable, String[] extras) {
        android.util.Log.w(Constants.LOG_TAG, "Ad exception " + android.text.TextUtils.join(" ", extras) + " in " + viewState, throwable);
    }
}
