/*
 * Keeps lock settings in the private preferences file pin_lock and the current lock state in
 * memory. The locked flag counts only while locking is enabled, and a long enough background
 * period measured with SystemClock.elapsedRealtime sets it again. PinLockLifecycleObserver drives
 * onAppInBackground and onAppInForeground, showPinLockIfNeeded puts the lock screen over an
 * activity, and LockScreenActivity clears the flag through unlock or unlockWithFingerprint.
 * Because it is marked @Singleton, one component hands every screen the same lock state.
 */
package com.meltarix.portal.ui.pinlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's PIN lock: whether it is on, its PIN, how long the app may stay in the background
 * before it locks, and whether it is locked now. A locked app shows {@link LockScreenActivity}
 * over every screen that checks it.
 */
@Singleton
public class PinLockManager {

    private static final String PREFERENCES_NAME = "pin_lock";
    private static final String KEY_LOCKING_ENABLED = "locking_enabled";
    private static final String KEY_PIN = "pin";
    private static final String KEY_LOCK_DELAY = "lock_delay";

    private final Context context;
    private final SharedPreferences preferences;
    private boolean locked;
    /**
     * Elapsed-realtime millisecond stamp of the last move to the background; -1 means the app is
     * not in the background now.
     */
    private long backgroundSince = -1;

    @Inject
    public PinLockManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A started app is locked until the PIN is entered
        this.locked = isLockingEnabled();
    }

    public void showPinLockIfNeeded(Activity activity) {
        // The lock screen itself is skipped, so resuming it does not start another copy on top.
        if (isLocked() && !(activity instanceof LockScreenActivity)) {
            activity.startActivity(new Intent(activity, LockScreenActivity.class));
        }
    }

    public boolean isLocked() {
        // Disabling locking unlocks at once, even if the flag is still set.
        return locked && isLockingEnabled();
    }

    public void setLocked() {
        locked = true;
    }

    /**
     * Unlocks the app if the PIN matches.
     */
    public boolean unlock(String enteredPin) {
        // A plain string comparison with the stored PIN; a null entry never matches.
        if (getPin().equals(enteredPin)) {
            locked = false;
            return true;
        }
        return false;
    }

    void unlockWithFingerprint() {
        locked = false;
    }

    public boolean isLockingEnabled() {
        return preferences.getBoolean(KEY_LOCKING_ENABLED, false);
    }

    public void setLockingEnabled(boolean lockingEnabled) {
        preferences.edit().putBoolean(KEY_LOCKING_ENABLED, lockingEnabled).apply();
        // Turning locking off also clears the flag. Turning it on leaves the flag as it is, so the
        // app locks at the next long enough background period or at the next process start.
        if (!lockingEnabled) {
            locked = false;
        }
    }

    public String getPin() {
        return preferences.getString(KEY_PIN, "");
    }

    public void setPin(String pin) {
        preferences.edit().putString(KEY_PIN, pin).apply();
    }

    /**
     * Seconds the app may stay in the background before it locks.
     */
    public int getLockDelay() {
        // 0 when unset, so with no delay stored, any return from the background locks.
        return preferences.getInt(KEY_LOCK_DELAY, 0);
    }

    public void setLockDelay(int lockDelay) {
        preferences.edit().putInt(KEY_LOCK_DELAY, lockDelay).apply();
    }

    void onAppInBackground() {
        // elapsedRealtime keeps counting during deep sleep and is not changed by wall-clock
        // changes.
        backgroundSince = SystemClock.elapsedRealtime();
    }

    void onAppInForeground() {
        // Example: with a delay of 30 s and a background stamp at 100000 ms, a return at 125000 ms
        // gives 25000 < 30000 and no lock, while a return at 131000 ms gives 31000 and locks. The
        // 1000L keeps the multiplication in long arithmetic. A missing stamp of -1 never locks.
        if (backgroundSince >= 0
                && SystemClock.elapsedRealtime() - backgroundSince >= getLockDelay() * 1000L) {
            setLocked();
        }
        // Reset so that a later start with no stop in between cannot lock again on an old stamp.
        backgroundSince = -1;
    }
}
