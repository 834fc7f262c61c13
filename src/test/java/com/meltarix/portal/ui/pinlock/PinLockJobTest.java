/*
 * Drives the PIN lock end to end through the real screens under Robolectric. The first test turns
 * locking on with the settings checkbox and two PIN dialogs, then forces the lock. It checks that
 * a settings screen starts the lock screen, which rejects a wrong PIN and accepts the right one,
 * and finally turns locking off with one more PIN. The second test uses the process lifecycle to
 * lock the app only when it returns after the configured delay. Both read state from the
 * PinLockManager of the application component, and enterPin fills and confirms whichever PIN
 * dialog is showing at the time.
 */
package com.meltarix.portal.ui.pinlock;

import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.preference.CheckBoxPreference;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;
import com.meltarix.portal.ui.preferences.PinDialogFragment;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment;
import com.meltarix.portal.ui.preferences.PinSettingsActivity;

import de.melvovel.mobile.android.mail.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The PIN lock: set on the PIN settings screen (entered twice), then a locked app shows the lock
 * screen over every screen until the PIN is entered, and the lock is removed with the PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockJobTest {

    @Test
    public void pinLockIsSetUsedAndRemoved() {
        // The manager comes from the application component, so the test sees the same instance the
        // screens use; NewApplicationPlugin clears that component before each test.
        PinLockManager pinLockManager = ComponentProvider.getApplicationComponent().getPinlockMananger();
        PinSettingsActivity pinSettings = Robolectric.buildActivity(PinSettingsActivity.class).setup().get();
        PinPreferenceFragment fragment = (PinPreferenceFragment) pinSettings.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        CheckBoxPreference lock = fragment.findPreference("lock_screen");

        // callChangeListener only runs the preference's listener and does not change the checkbox;
        // the box is checked only after both PIN entries, as asserted below.
        lock.callChangeListener(true);
        // Enabling asks for the PIN twice, first to set it and then to confirm it, and each call
        // waits until that dialog is gone or replaced.
        enterPin(fragment, "1234");
        enterPin(fragment, "1234");
        assertTrue(lock.isChecked());
        assertTrue(pinLockManager.isLockingEnabled());

        // Forces the locked state directly; the delay-based locking is covered by the second test.
        pinLockManager.setLocked();
        GeneralSettingsActivity screen = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        // Robolectric does not start the next activity itself, so the intent is read from the
        // shadow and the lock screen is built from it.
        Intent lockScreenIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lockScreenIntent.getComponent().getClassName());
        LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class, lockScreenIntent).setup().get();
        ((EditText) lockScreen.findViewById(R.id.lock_screen_pin)).setText("0000");
        lockScreen.findViewById(R.id.lock_screen_unlock).performClick();
        // A wrong PIN shows the error view and leaves the manager locked.
        assertEquals(View.VISIBLE, lockScreen.findViewById(R.id.lock_screen_error).getVisibility());
        assertTrue(pinLockManager.isLocked());
        ((EditText) lockScreen.findViewById(R.id.lock_screen_pin)).setText("1234");
        lockScreen.findViewById(R.id.lock_screen_unlock).performClick();
        // The right PIN finishes the lock screen and clears the locked state.
        assertTrue(lockScreen.isFinishing());
        assertFalse(pinLockManager.isLocked());

        // Turning the lock off asks for the PIN only once.
        lock.callChangeListener(false);
        enterPin(fragment, "1234");
        assertFalse(lock.isChecked());
        assertFalse(pinLockManager.isLockingEnabled());
    }

    @Test
    public void appLocksWhenItComesBackAfterTheLockDelay() {
        // a device creates the manifest's providers at the start; Robolectric only when first asked
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        PinLockManager pinLockManager = ComponentProvider.getApplicationComponent().getPinlockMananger();
        pinLockManager.setPin("1234");
        pinLockManager.setLockingEnabled(true);
        // With a delay of 60, the first idle of 10 seconds stays below it and the second of 61
        // exceeds it, so only the third screen is locked.
        pinLockManager.setLockDelay(60);
        ActivityController<GeneralSettingsActivity> first = Robolectric.buildActivity(GeneralSettingsActivity.class).setup();

        // Stopping the only activity moves the app to the background; idling the main looper
        // advances the clock and runs the posted lifecycle events.
        first.pause().stop();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        ActivityController<GeneralSettingsActivity> second = Robolectric.buildActivity(GeneralSettingsActivity.class).setup();
        assertFalse(pinLockManager.isLocked());
        assertNull(shadowOf(second.get()).getNextStartedActivity());

        second.pause().stop();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        GeneralSettingsActivity third = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        assertTrue(pinLockManager.isLocked());
        assertEquals(LockScreenActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Types the PIN into the PIN dialog that the screen shows and confirms it.
     */
    private static void enterPin(PinPreferenceFragment fragment, String pin) {
        // Pending transactions run first, so a dialog that was just shown can be found by its tag.
        fragment.getChildFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(PinDialogFragment.TAG);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.pin_dialog_edittext)).setText(pin);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first entry may replace the dialog with a new one for the confirmation, so the wait
        // ends once the tag is empty or points at another fragment.
        waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag(PinDialogFragment.TAG) == null
                || fragment.getChildFragmentManager().findFragmentByTag(PinDialogFragment.TAG) != dialog);
    }
}
