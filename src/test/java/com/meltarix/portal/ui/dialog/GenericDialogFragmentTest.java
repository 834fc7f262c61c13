/*
 * Shows a GenericDialogFragment subclass on a bare AppCompatActivity and checks three things: the
 * message and button texts passed as string resource ids reach the AlertDialog, the button given
 * id 0 is not shown, and a click on the positive button calls onPositiveButtonClicked.
 */
package com.meltarix.portal.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import de.melvovel.mobile.android.mail.R;

@RunWith(RobolectricTestRunner.class)
public class GenericDialogFragmentTest {

    /**
     * Public and static so the fragment manager can create it with the no-argument constructor; it
     * only records that the positive callback ran.
     */
    public static class RecordingDialog extends GenericDialogFragment {
        boolean positiveClicked;

        @Override
        protected void onPositiveButtonClicked() {
            positiveClicked = true;
        }
    }

    @Test
    public void resourceTextsAreShownAndButtonsReachTheDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecordingDialog dialog = new RecordingDialog();
        dialog.setArguments(GenericDialogFragment.getGenericArgsBundle(R.string.dialog_confirm_delete_title,
                R.string.dialog_confirm_delete_message, R.string.dialog_confirm_delete_confirm_button, 0, false));

        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // Runs the show transaction now, so getDialog below already returns the created dialog.
        activity.getSupportFragmentManager().executePendingTransactions();
        AlertDialog alertDialog = (AlertDialog) dialog.getDialog();

        assertNotNull(alertDialog);
        TextView message = alertDialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.dialog_confirm_delete_message), message.getText().toString());
        assertEquals(activity.getString(R.string.dialog_confirm_delete_confirm_button),
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A button without a text (id 0) is left out.
        assertFalse(alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the recorded flag is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.positiveClicked);
    }
}
