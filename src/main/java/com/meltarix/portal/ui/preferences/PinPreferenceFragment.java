/*
 * Settings screen that turns the PIN lock on and off, changes the PIN, sets the lock timeout and
 * toggles fingerprint use, storing the results through PinLockManager. Preference clicks and
 * changes open PinDialogFragment with a numeric type. Each dialog reports back through
 * onPinDialogDismissed, which routes by that type to one step of a multi-dialog flow. Enabling
 * runs types 1 then 2, disabling runs type 4, and changing the PIN runs 3, 5 then 6. The first PIN
 * of a pair is held in newPin between its entry and confirmation dialogs.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.fingerprint.FingerPrintAuthenticator;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Generic Settings page for PIN pass-code.
 */
public class PinPreferenceFragment extends PreferenceFragmentCompat implements PinDialogFragment.PinDialogCallback {

    /**
     * The first four keys must match preference keys in global_lock_prefs. onCreate casts each
     * findPreference result, so a missing entry or one of a different type fails there or at first
     * use.
     */
    private static final String PREFERENCE_LOCK_SCREEN = "lock_screen";
    private static final String PREFERENCE_FINGERPRINT = "use_fingerprint";
    private static final String PREFERENCE_LOCK_TIMEOUT = "lock_screen_timeout";
    private static final String PREFERENCE_LOCK_SCREEN_PIN = "lock_screen_pin";
    private static final String STATE_NEW_PIN = "state_new_pin";

    @Inject
    Tracker trackerHelper;

    @Inject
    Context context;

    @Inject
    PinLockManager pinLockManager;

    private CheckBoxPreference chkEnableScreenLock;
    private SwitchPreference useFingerPrintSwitch;

    private ListPreference timeoutPreference;
    /**
     * PIN typed in the first dialog of an enable or change pair, later compared with the
     * confirmation entry. It stays null until such a dialog accepts a four-character PIN.
     */
    private String newPin;
    /**
     * Created only on API 23 (M) and up, so it stays null below that; isFingerPrintPossible tests
     * the SDK level before touching it.
     */
    private FingerPrintAuthenticator fingerPrintAuthenticator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the init methods below, which read pinLockManager.
        ComponentProvider.getApplicationComponent().inject(this);
        // The preferences are loaded here instead of in onCreatePreferences, and they must exist
        // before the findPreference calls.
        addPreferencesFromResource(R.xml.global_lock_prefs);
        if (savedInstanceState != null) {
            newPin = savedInstanceState.getString(STATE_NEW_PIN);
        }

        timeoutPreference = (ListPreference) findPreference(PREFERENCE_LOCK_TIMEOUT);
        chkEnableScreenLock = (CheckBoxPreference) findPreference(PREFERENCE_LOCK_SCREEN);
        PreferenceScreen changePinPreference = (PreferenceScreen) findPreference(PREFERENCE_LOCK_SCREEN_PIN);
        useFingerPrintSwitch = (SwitchPreference) findPreference(PREFERENCE_FINGERPRINT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerPrintAuthenticator = new FingerPrintAuthenticator(requireContext());
        }

        changePinPreference.setOnPreferenceClickListener(preference -> {
            // Type 3 asks for the current PIN first; only a match leads on to entering a new one.
            PinDialogFragment.newInstance(3).show(getChildFragmentManager(), "PinDialogFragment");
            return true;
        });
        // initEnableScreenLockCheckPreference must run before initFingerprintPreference, because
        // the fingerprint switch's enabled state reads the checkbox.
        initTimeoutPreference();
        initEnableScreenLockCheckPreference();
        initFingerprintPreference();
    }

    /**
     * Shows the fingerprint switch only when the device supports fingerprints, and enables it only
     * while the lock checkbox is checked; below API 23 the switch is hidden.
     */
    protected void initFingerprintPreference() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean fingerPrintAvailable = isFingerPrintPossible();
            useFingerPrintSwitch.setVisible(fingerPrintAvailable);
            useFingerPrintSwitch.setEnabled(fingerPrintAvailable && chkEnableScreenLock.isChecked());
            useFingerPrintSwitch.setSummary(fingerPrintAvailable ?
                    R.string.lock_screen_setting_fingerprint_summary_enabled :
                    R.string.lock_screen_setting_fingerprint_summary_disabled);
        } else {
            useFingerPrintSwitch.setVisible(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving newPin lets a confirmation dialog that survives recreation still compare against
        // the first entry, which onCreate restores.
        outState.putString(STATE_NEW_PIN, newPin);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Preferences are added in onCreate
    }

    /**
     * Shows the stored delay as the selected entry and writes changes back as an int. For an entry
     * whose value string is "60", setLockDelay receives 60 and the summary shows that entry's
     * label. Every entry value must parse as an integer, or parseInt throws.
     */
    private void initTimeoutPreference() {
        timeoutPreference.setValue(String.valueOf(pinLockManager.getLockDelay()));
        timeoutPreference.setSummary(timeoutPreference.getEntry());
        timeoutPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            String stringValue = newValue.toString();
            // The value is set before getEntry is read, so the summary shows the new label rather
            // than the old one.
            timeoutPreference.setValue(stringValue);
            timeoutPreference.setSummary(timeoutPreference.getEntry());
            pinLockManager.setLockDelay(Integer.parseInt(timeoutPreference.getValue()));
            return true;
        });
    }

    private void initEnableScreenLockCheckPreference() {
        chkEnableScreenLock.setChecked(pinLockManager.isLockingEnabled());
        // The return value decides whether the checkbox takes the new state. Unchecking while
        // locking is enabled returns false, so the box stays checked while the PIN dialog is
        // open; processDisablePinRequest then sets the final state. Checking returns false, so the
        // box stays unchecked until the PIN is confirmed.
        chkEnableScreenLock.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean preventSetValue;
            boolean lockScreenChecked = (boolean) newValue;
            if (!lockScreenChecked && pinLockManager.isLockingEnabled()) {
                PinDialogFragment.newInstance(4).show(getChildFragmentManager(), "PinDialogFragment");
                preventSetValue = false;
            } else {
                // Enable lock requested
                PinDialogFragment.newInstance(1).show(getChildFragmentManager(), "PinDialogFragment");
                preventSetValue = false;
            }
            return preventSetValue;
        });
    }

    @Override
    public void onPinDialogDismissed(boolean positivButtonClicked, int dialogType, String enteredPin) {
        // Types 1 and 2 act only on OK, so cancelling either changes nothing and leaves the
        // checkbox unchecked. Types 3 to 6 receive the button flag and handle cancel themselves.
        if (positivButtonClicked && dialogType == 1) {
            // case 1: Dialog = NEW_PIN | OK button clicked | --> Open Dialog to confirm PIN
            processPositivButtonAndNewPin(enteredPin);
        } else if (positivButtonClicked && dialogType == 2) {
            // case 2: Dialog = CONFIRM_PIN | OK button clicked | --> activate pin lock
            processPositivButtonAndConfirmPin(enteredPin);
        } else if (dialogType == 4) {
            // Case 3: Dialog = DISABLE_PIN_LOCK_REQUEST | activate/OK button clicked | --> disable pin lock
            processDisablePinRequest(positivButtonClicked, enteredPin);
        } else if (dialogType == 3) {
            // case 4: Dialog = ENTER_PIN | OK button clicked | --> Open Dialog to enter a new pin
            processEnterPin(positivButtonClicked, enteredPin);
        } else if (dialogType == 5) {
            //case 5: Dialog = ENTER_NEW_PIN_AFTER_CHANGE_PIN | OK button clicked | --> Open Dialog to confirm new pin
            processChangePinWithNewPin(positivButtonClicked, enteredPin);
        } else if (dialogType == 6) {
            //case 6: Dialog = CONFIRM_NEW_PIN_AFTER_CHANGE_PIN | OK button clicked | --> setpin
            processChangePinAndConfirmPin(positivButtonClicked, enteredPin);
        }
    }

    /**
     * Last step of a PIN change: saves newPin only when the confirmation matches, and leaves the
     * locking state as it was. Cancel does nothing.
     */
    private void processChangePinAndConfirmPin(boolean positivButtonClicked, String enteredPin) {
        if (positivButtonClicked) {
            if (newPin.equals(enteredPin)) {
                pinLockManager.setPin(newPin);
            } else {
                showSnackbarWrongPin(R.string.account_settings_lock_pin_confirm_wrong);
            }
        }
    }

    /**
     * Accepts only a four-character PIN. For example, "1234" opens confirmation dialog 6, while
     * "123" or null shows the length error and ends the change.
     */
    private void processChangePinWithNewPin(boolean positivButtonClicked, String enteredPin) {
        if (positivButtonClicked) {
            if (enteredPin != null && enteredPin.length() == 4) {
                newPin = enteredPin;
                PinDialogFragment.newInstance(6).show(getChildFragmentManager(), "PinDialogFragment");
            } else {
                showSnackbarWrongPin(R.string.account_settings_lock_pin_wrong_length);
            }
        }
    }

    /**
     * Checks the current PIN before allowing a change; a mismatch ends the flow with an error
     * message.
     */
    private void processEnterPin(boolean positivButtonClicked, String enteredPin) {
        if (positivButtonClicked) {
            String pin = pinLockManager.getPin();
            if (pin.equals(enteredPin)) {
                PinDialogFragment.newInstance(5).show(getChildFragmentManager(), "PinDialogFragment");
            } else {
                showSnackbarWrongPin(R.string.account_settings_lock_pin_wrong);
            }
        }
    }

    private void processDisablePinRequest(boolean positivButtonClicked, String enteredPin) {
        // Only a matching PIN disables locking. Cancel and a wrong PIN both leave the box
        // checked, as the change listener kept it.
        if (positivButtonClicked && pinLockManager.getPin().equals(enteredPin)) {
            // The fingerprint switch is also turned off, since it is only usable while locking is
            // on.
            pinLockManager.setLockingEnabled(false);
            chkEnableScreenLock.setChecked(false);
            useFingerPrintSwitch.setEnabled(false);
        } else if (!positivButtonClicked) {
            // User clicked on cancel
            chkEnableScreenLock.setChecked(true);
            // Locking stays on, so the switch's enabled state returns to whatever the device
            // supports.
            useFingerPrintSwitch.setEnabled(isFingerPrintPossible());
        } else {
            // Wrong pin
            chkEnableScreenLock.setChecked(true);
            useFingerPrintSwitch.setEnabled(isFingerPrintPossible());
            showSnackbarWrongPin(R.string.account_settings_lock_pin_confirm_wrong);
        }
    }

    /**
     * Second step of enabling the lock. On a match it turns locking on, stores the PIN, checks the
     * box and records the event with the tracker. A mismatch leaves the box unchecked, so the user
     * must start again from the checkbox.
     */
    private void processPositivButtonAndConfirmPin(String enteredPin) {
        if (newPin.equals(enteredPin)) {
            pinLockManager.setLockingEnabled(true);
            pinLockManager.setPin(newPin);

            // Correct PIN => Enable checkbox
            chkEnableScreenLock.setChecked(true);
            useFingerPrintSwitch.setEnabled(isFingerPrintPossible());
            trackerHelper.callTracker(TrackerSection.PIN_LOCK_ENABLED);
        } else {
            // Wrong pin
            showSnackbarWrongPin(R.string.account_settings_lock_pin_confirm_wrong);
        }
    }

    private boolean isFingerPrintPossible() {
        // The SDK test short-circuits before the authenticator is used, because the authenticator
        // is null below API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerPrintAuthenticator.fingerPrintAvailable();
    }

    private void processPositivButtonAndNewPin(String enteredPin) {
        // Same four-character rule as in the change flow.
        if (enteredPin != null && enteredPin.length() == 4) {
            newPin = enteredPin;

            // open dialog for to confirm the PIN
            PinDialogFragment.newInstance(2).show(getChildFragmentManager(), "PinDialogFragment");
        } else {
            // Wrong PIN format => Disable checkbox
            chkEnableScreenLock.setChecked(false);
            useFingerPrintSwitch.setEnabled(false);
            showSnackbarWrongPin(R.string.account_settings_lock_pin_wrong_length);
        }
    }

    private void showSnackbarWrongPin(int resId) {
        // getView() must be non-null, so this only works while the fragment's view exists.
        Snackbar snackbar = Snackbar.make(getView(), resId, Snackbar.LENGTH_LONG);
        // Forces white text on the Snackbar's message view, which it finds by the Material id
        // snackbar_text.
        TextView snackbarView = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
