/*
 * Wraps the androidx fingerprint manager for the PIN lock. fingerPrintAvailable tells whether a
 * scan can work, and authenticate starts a scan and returns the signal that stops it. Callers
 * check availability first, because a scan needs both a sensor and an enrolled finger.
 */
package com.meltarix.portal.fingerprint;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Fingerprint check for the PIN lock: available where the device has a sensor and an enrolled
 * finger.
 */
public class FingerPrintAuthenticator {

    private final FingerprintManagerCompat fingerprintManager;

    public FingerPrintAuthenticator(Context context) {
        fingerprintManager = FingerprintManagerCompat.from(context);
    }

    public boolean fingerPrintAvailable() {
        // Both conditions must hold. A sensor with no enrolled finger counts as unavailable.
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Listens for a finger; onAuthenticated runs once a known finger was read.
     */
    public CancellationSignal authenticate(final Runnable onAuthenticated) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        // No crypto object, no flags and no handler are passed. Only the success callback is
        // overridden, so failed reads and errors leave onAuthenticated unrun.
        fingerprintManager.authenticate(null, 0, cancellationSignal,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        onAuthenticated.run();
                    }
                }, null);
        // The caller owns this signal, and cancelling it ends the scan.
        return cancellationSignal;
    }
}
