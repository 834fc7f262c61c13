/*
 * Shows a PIN entry dialog whose title depends on a request code, and reports the result to its
 * parent fragment through PinDialogCallback. newInstance stores the code in the arguments bundle,
 * onCreate reads it back, and onCreateDialog builds an AlertDialog around an input limited to
 * PIN_LENGTH characters. OK passes the typed text and Cancel passes null; both echo the request
 * code so the parent can tell which request the answer belongs to.
 */
package com.meltarix.portal.ui.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.melvovel.mobile.android.mail.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PinDialogFragment extends DialogFragment {

    public static final String TAG = "PinDialogFragment";
    /**
     * Maximum number of characters the input accepts. Shorter entries are still passed on when OK
     * is pressed.
     */
    public static final int PIN_LENGTH = 4;
    private static final String REQUEST_CODE_KEY = "Request_Code";

    public interface PinDialogCallback {
        void onPinDialogDismissed(boolean confirmed, @PinRequestCode int requestCode, String pin);
    }

    /**
     * Limits annotated ints to the six request codes below. With SOURCE retention it is checked
     * only at build time and leaves nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({REQUEST_NEW_PIN, REQUEST_CONFIRM_PIN, REQUEST_ENTER_PIN, REQUEST_ENTER_PIN_FOR_DISABLE,
            REQUEST_NEW_PIN_FOR_CHANGE, REQUEST_CONFIRM_PIN_AFTER_CHANGE})
    public @interface PinRequestCode {
    }

    public static final int REQUEST_NEW_PIN = 1;
    public static final int REQUEST_CONFIRM_PIN = 2;
    public static final int REQUEST_ENTER_PIN = 3;
    public static final int REQUEST_ENTER_PIN_FOR_DISABLE = 4;
    public static final int REQUEST_NEW_PIN_FOR_CHANGE = 5;
    public static final int REQUEST_CONFIRM_PIN_AFTER_CHANGE = 6;

    @PinRequestCode
    private int requestCode;

    private EditText pinEditText;

    /**
     * Keeping the code in the arguments lets it survive the fragment being recreated, because
     * onCreate reads it from there.
     */
    public static PinDialogFragment newInstance(@PinRequestCode int requestCode) {
        PinDialogFragment pinDialogFragment = new PinDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_CODE_KEY, requestCode);
        pinDialogFragment.setArguments(bundle);
        return pinDialogFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getArguments().getInt(REQUEST_CODE_KEY);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Throws when the parent fragment lacks the callback, so the button handlers can cast
        // getParentFragment() without checking. The dialog therefore has to be shown as a child of
        // a fragment that implements PinDialogCallback.
        if (!(getParentFragment() instanceof PinDialogCallback)) {
            throw new IllegalStateException("Activity does not implement PinDialogCallback");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Titles are shared in pairs: the two new-PIN codes, the two confirm codes and the two
        // enter codes each use one title. Any other value leaves the dialog without a title.
        switch (requestCode) {
            case REQUEST_NEW_PIN:
            case REQUEST_NEW_PIN_FOR_CHANGE:
                builder.setTitle(R.string.account_settings_lock_pin_first_time_title);
                break;
            case REQUEST_CONFIRM_PIN:
            case REQUEST_CONFIRM_PIN_AFTER_CHANGE:
                builder.setTitle(R.string.account_settings_lock_pin_confirm_title);
                break;
            case REQUEST_ENTER_PIN_FOR_DISABLE:
            case REQUEST_ENTER_PIN:
                builder.setTitle(R.string.account_settings_lock_pin_confirm_unlock_title);
                break;
            default:
                break;
        }

        // Inflated with a null parent because the AlertDialog adds the view itself through
        // setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.pin_dialogfragment, null, false);
        pinEditText = (EditText) view.findViewById(R.id.pin_dialog_edittext);

        // Replaces any filters set in the layout with a single length filter, so input stops at
        // PIN_LENGTH characters.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(PIN_LENGTH);
        pinEditText.setFilters(FilterArray);
        pinEditText.requestFocus();

        builder.setView(view);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((PinDialogCallback) getParentFragment()).onPinDialogDismissed(true, requestCode,
                        pinEditText.getText().toString());
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((PinDialogCallback) getParentFragment()).onPinDialogDismissed(false, requestCode, null);
            }
        });

        Dialog dialog = builder.create();
        // Together with requestFocus above, this asks for the soft keyboard to be shown as soon as
        // the dialog window appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }
}
