/*
 * Shared start-up step for settings activities: it places the given fragment in the container with
 * the id fragment_container.
 */
package com.meltarix.portal.helper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.melvovel.mobile.android.mail.R;

/**
 * Shared setup of the settings screens.
 */
public final class SettingsHelper {

    private SettingsHelper() {
    }

    /**
     * Puts the settings fragment into the activity's fragment container, unless the activity is
     * being recreated, when the fragment manager restores the one it had.
     */
    public static void initializeSettingsActivity(AppCompatActivity activity, Fragment fragment,
            Bundle savedInstanceState) {
        // On recreation, a replace here would swap out the restored fragment and lose its state.
        // The fragment passed in then goes unused.
        if (savedInstanceState == null) {
            // commit is asynchronous and must run before the activity saves its state, or it
            // throws.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
