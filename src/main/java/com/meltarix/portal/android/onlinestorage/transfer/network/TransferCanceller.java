/*
 * Lets one thread abort the OkHttp call of an upload running on another, through a cancelled flag
 * and the current call. All methods synchronize on the instance, so setting the call and
 * cancelling can race without losing a cancel.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import okhttp3.Call;

/**
 * Utility class to handle the cancellation of http calls.
 */
public class TransferCanceller {
    private Call uploadCall;
    private boolean isCancelled;

    public TransferCanceller() {
        //nothing to do
    }

    /**
     * If cancel already ran, the newly set call is cancelled at once, so a cancel issued before
     * the call existed still takes effect.
     */
    public synchronized void setUploadCall(Call uploadCall) {
        this.uploadCall = uploadCall;
        if (isCancelled) {
            uploadCall.cancel();
        }
    }

    public synchronized void cancel() {
        this.isCancelled = true;
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }

    public synchronized boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Clears only the flag; the previous call reference stays until setUploadCall replaces it.
     */
    public synchronized void reset() {
        isCancelled = false;
    }
}
