/*
 * Exercises the rating dialog from a small host activity that is both the callback provider and
 * the callback, and that records each callback as a word, in order. The test seeds the preferences
 * the storage reads with a pending request and a hash. The builder must then return null while the
 * constraints refuse and a fragment once they allow. The fragment is shown and its positive button
 * pressed, after which the test expects a store intent for the app's package, the events displayed
 * then rate, and no further dialog.
 */
package com.meltarix.portal.android.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.rating.backend.RatingDialogStorage;
import com.meltarix.portal.android.rating.ui.RatingCallback;
import com.meltarix.portal.android.rating.ui.RatingCallbackProvider;
import com.meltarix.portal.android.rating.ui.RatingDialogBuilder;
import com.meltarix.portal.android.rating.ui.RatingDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rating dialog shows once the remote config asked for it and the host allows it, reports what
 * the user does and is not shown again until asked anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RatingDialogTest {

    public static class HostActivity extends AppCompatActivity implements RatingCallbackProvider, RatingCallback {
        /**
         * Callback words in the order they arrive; the test compares the whole list as one string.
         */
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, because the appcompat AlertDialog the fragment shows
            // needs an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public RatingCallback getRatingCallback() {
            return this;
        }

        @Override
        public void onRatingDialogDisplayed() {
            events.add("displayed");
        }

        @Override
        public void onRatingDialogPositiveButtonClicked() {
            events.add("rate");
        }

        @Override
        public void onRatingDialogNegativeButtonClicked() {
            events.add("feedback");
        }

        @Override
        public void onRatingDialogNeutralButtonClicked() {
            events.add("later");
        }

        @Override
        public void onRatingDialogDismissed() {
            events.add("dismissed");
        }
    }

    @Test
    public void dialogAskedForIsShownOnceAndRateOpensTheStore() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // commit() writes synchronously, so the builder sees the flag and the hash at once; the
        // file name is the package name, which the storage reads.
        activity.getSharedPreferences(activity.getPackageName(), 0).edit()
                .putBoolean("should_show_rating", true).putString("rating_hash", "h1").commit();

        // Constraints that return false make build() return null even though a request is pending.
        assertNull(builder(activity).setRatingDialogConstraints(() -> false).build());

        RatingDialogFragment dialogFragment = builder(activity).setRatingDialogConstraints(() -> true).build();
        assertNotNull(dialogFragment);
        dialogFragment.show(activity.getSupportFragmentManager(), RatingDialogFragment.Companion.getTAG());
        // Idling the main looper lets the fragment transaction run, so the dialog exists and the
        // displayed callback has fired.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        // The positive button opens the market details page for this package.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals("[displayed, rate]", activity.events.toString());
        // After rating, even a builder with no constraints set returns null, so the request has
        // been used up.
        assertNull(builder(activity).build());
    }

    /**
     * A fresh builder over the same preferences each time, with real time for the storage and a
     * fixed app name, feedback URL and icon.
     */
    private static RatingDialogBuilder builder(HostActivity activity) {
        return new RatingDialogBuilder(activity, "Mail", "https://localhost:18080/feedback",
                new RatingDialogStorage(activity, new RealTimeProvider()))
                .setIconRes(de.melvovel.mobile.android.mail.R.drawable.ic_tnt_info);
    }
}
