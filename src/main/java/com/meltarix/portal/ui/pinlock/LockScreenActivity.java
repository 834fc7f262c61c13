/*
 * Full-screen activity shown while the PIN lock is active: it asks PinLockManager whether it must
 * stay, lifts the lock on a matching PIN or a fingerprint, and finishes once unlocked. onResume
 * either closes the screen at once or starts fingerprint listening, and onPause cancels that
 * listening, so the sensor is watched only while this screen is in front. The injected
 * pinLockManager must be in place from onCreate before onResume reads it.
 */
package com.meltarix.portal.ui.pinlock;

import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.os.CancellationSignal;
import androidx.preference.PreferenceManager;

import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.fingerprint.FingerPrintAuthenticator;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.preferences.PinDialogFragment;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Covers the app while it is locked: the PIN, or a fingerprint where the user allowed it, unlocks
 * it. Back leaves the app instead of passing the lock.
 */
public class LockScreenActivity extends BaseActivity {

    /**
     * Key in the default SharedPreferences for the fingerprint switch; a missing entry counts as
     * off, so fingerprint unlock needs an explicit opt-in.
     */
    private static final String PREFERENCE_FINGERPRINT = "use_fingerprint";

    @Inject
    Tracker trackerHelper;

    @Inject
    AdPlacementProvider adPlacementProvider;

    @Inject
    PinLockManager pinLockManager;

    private EditText pinEditText;
    private TextView errorTextView;
    /**
     * Handle of the running fingerprint request; it is non-null only between a start in onResume
     * and the next onPause.
     */
    private CancellationSignal fingerprintListening;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.lock_screen_activity);

        pinEditText = findViewById(R.id.lock_screen_pin);
        errorTextView = findViewById(R.id.lock_screen_error);
        // PIN input can never be longer than PinDialogFragment.PIN_LENGTH characters.
        pinEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PinDialogFragment.PIN_LENGTH)});
        findViewById(R.id.lock_screen_unlock).setOnClickListener(view -> unlock());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a lock that was lifted or turned off while this screen was in the background; the
        // screen then closes without asking.
        if (!pinLockManager.isLocked()) {
            finish();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREFERENCE_FINGERPRINT, false)) {
            // Fingerprint is offered only from API 23, only when the switch is on and only when
            // the device reports a usable sensor; otherwise the PIN is the only way in.
            FingerPrintAuthenticator fingerPrintAuthenticator = new FingerPrintAuthenticator(this);
            if (fingerPrintAuthenticator.fingerPrintAvailable()) {
                fingerprintListening = fingerPrintAuthenticator.authenticate(() -> {
                    // The lock is cleared before finishing, so isLocked is already false when the
                    // previous screen resumes.
                    pinLockManager.unlockWithFingerprint();
                    finish();
                });
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops fingerprint listening when the screen leaves the front, and clearing the handle
        // lets the next onResume start a fresh request without cancelling twice.
        if (fingerprintListening != null) {
            fingerprintListening.cancel();
            fingerprintListening = null;
        }
        super.onPause();
    }

    private void unlock() {
        if (pinLockManager.unlock(pinEditText.getText().toString())) {
            finish();
        } else {
            // A wrong PIN empties the field for the next try and shows the error text, which stays
            // visible after that.
            pinEditText.setText("");
            errorTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // No up arrow, so the lock screen offers no way into the app other than unlocking.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(R.string.app_name);
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this screen, so the
        // lock screen is still on top when the app returns.
        moveTaskToBack(true);
    }

    @Override
    public String getScreenName() {
        return "lock_screen";
    }
}
