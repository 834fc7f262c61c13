package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the in-app billing helper of the app store, which is not served and not rebuilt. It sets up at once,
 * reports the purchases of the stand-in store and answers every purchase flow as not paid, unless a test recorded a
 * purchase of that product in the store. Results arrive on the main thread, as with the real helper.
 */
public class IabHelper {

    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String signatureBase64;
    private boolean debugLogging;
    private boolean setupDone;
    private boolean disposed;
    private boolean asyncInProgress;

    public IabHelper(Context context, String signatureBase64) {
        // The key is kept but never used: no purchase is checked against a signature here, whereas
        // the helper verifies each purchase's signature with it.
        this.signatureBase64 = signatureBase64;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of");
        }
        if (setupDone) {
            throw new IllegalStateException("IabHelper is already set up");
        }
        setupDone = true;
        log("Setup done");
        handler.post(() -> listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful")));
    }

    public boolean ismAsyncInProgress() {
        return asyncInProgress;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        checkSetupDone();
        asyncInProgress = true;
        Inventory inventory = new Inventory(StandInBillingStore.getPurchases());
        handler.post(() -> {
            asyncInProgress = false;
            listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful"), inventory);
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone();
        asyncInProgress = true;
        Purchase purchase = StandInBillingStore.findPurchase(sku);
        log("Purchase flow for " + sku + (purchase != null ? ": paid" : ": not paid"));
        handler.post(() -> {
            asyncInProgress = false;
            if (purchase != null) {
                listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } else {
                listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid"), null);
            }
        });
    }

    /**
     * The stand-in opens no store screen, so no activity result is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
    }

    private void checkSetupDone() {
        if (!setupDone) {
            throw new IllegalStateException("IabHelper is not set up");
        }
    }

    private void log(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }
}
