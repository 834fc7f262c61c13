/*
 * Shows a PIN dialog whose mode, set through createInstance, decides which fields appear and what
 * OK does. Add mode stores a new PIN; change mode stores one after checking the old; remove mode
 * clears it after checking the old. Validation writes its error into pinProblem, and any edit in a
 * field clears it again. Stored values go through a FileLoadSaveManager under the "pin" and
 * "enablepinprotection" keys. OK and Cancel are plain views in the layout wired to onClick, so OK
 * dismisses only after a successful update.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.FileLoadSaveManager;

import timber.log.Timber;

public class PinDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "pin";

    private static final String ARG_MODE = "mode";
    public static final int MODE_REMOVE_PIN = 0;
    public static final int MODE_CHANGE_PIN = 1;
    public static final int MODE_ADD_PIN = 2;
    /**
     * Created in onAttach and nulled in onDetach, so reads and writes are valid only between those
     * callbacks.
     */
    private FileLoadSaveManager localLoadSaveManager;
    EditText pin1;
    EditText pin2;
    EditText pinOld;
    TextView pinOldText;
    TextView pinProblem;
    /**
     * Read from the arguments in onCreateDialog; expected to be one of the MODE_ constants.
     */
    private int mMode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        localLoadSaveManager = new FileLoadSaveManager(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        localLoadSaveManager = null;
    }

    /**
     * The mode goes into the arguments bundle, so it comes back with the fragment when it is
     * recreated.
     */
    public static PinDialogFragment createInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);

        PinDialogFragment dialogFragment = new PinDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mMode = getArguments().getInt(ARG_MODE);

        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.pinpreference_dialog, null);

        // All three inputs use a numeric keyboard and masked text.
        pin1 = (EditText) view.findViewById(R.id.EditText_Pin1);
        pin1.setInputType(InputType.TYPE_CLASS_NUMBER);
        pin1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pin2 = (EditText) view.findViewById(R.id.EditText_Pin2);
        pin2.setInputType(InputType.TYPE_CLASS_NUMBER);
        pin2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinOldText = (TextView) view.findViewById(R.id.TextView_oldPin);
        pinOld = (EditText) view.findViewById(R.id.EditText_oldPin);
        pinOld.setInputType(InputType.TYPE_CLASS_NUMBER);
        pinOld.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Add mode hides the old PIN field and label, remove mode hides both new PIN fields and
        // labels, and change mode shows everything. An unknown mode is only logged and leaves all
        // fields visible.
        switch (mMode) {
            case MODE_ADD_PIN: {
                pinOld.setVisibility(View.GONE);
                pinOldText.setVisibility(View.GONE);
                break;
            }
            case MODE_CHANGE_PIN: {
                // all fields stay visible
                break;
            }
            case MODE_REMOVE_PIN: {
                // leave out new pin stuff
                pin1.setVisibility(View.GONE);
                pin2.setVisibility(View.GONE);
                view.findViewById(R.id.TextView_Pin1).setVisibility(View.GONE);
                view.findViewById(R.id.TextView_Pin2).setVisibility(View.GONE);
                break;
            }
            default: {
                Timber.e("Unexpected default mode: %d", mMode);
            }
        }

        pinProblem = (TextView) view.findViewById(R.id.TextView_PinProblem);
        // These are the layout's own buttons rather than AlertDialog buttons, so a click never
        // dismisses the dialog by itself; onClick decides.
        View okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        View cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.settings_pin_dialog_title);
        dialogBuilder.setView(view);

        // make sure to delete errors if user tries again.
        pin2.addTextChangedListener(new PinTextWatcher());
        pin1.addTextChangedListener(new PinTextWatcher());
        pinOld.addTextChangedListener(new PinTextWatcher());

        return dialogBuilder.create();
    }

    /**
     * Clears the error on a match and shows errorText otherwise. TextUtils.equals compares
     * characters, so an Editable and a String with the same digits match.
     */
    private boolean checkPinMatches(CharSequence pin1, CharSequence pin2, int errorText) {
        if (TextUtils.equals(pin1, pin2)) {
            pinProblem.setText(null);
            return true;
        } else {
            pinProblem.setText(errorText);
            return false;
        }
    }

    /**
     * Rejects fewer than 4 characters: "123" fails and "1234" passes. It never clears pinProblem;
     * the match check that follows does that.
     */
    private boolean checkPinLength(CharSequence pinCharSequence, int errorText) {
        if (pinCharSequence.length() < 4) {
            pinProblem.setText(errorText);
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_cancel) {
            dismiss();
        } else if (viewId == R.id.btn_ok) {
            updatePinAfterValidation();
        } else {
            Timber.e("Unsupported element clicked");
        }
    }

    /**
     * A wrong old PIN leaves the dialog open with the error that checkPinMatches set.
     */
    private void updatePinAfterValidation() {
        switch (mMode) {
            case MODE_ADD_PIN: {
                setPin();
                break;
            }
            case MODE_CHANGE_PIN: {
                // A correct old PIN clears pinProblem, then setPin runs its own checks on the new
                // PIN.
                if (oldPinIsCorrect()) {
                    setPin();
                }
                // else -> wrong password - nothing
                break;
            }
            case MODE_REMOVE_PIN: {
                if (oldPinIsCorrect()) {
                    disablePin();
                    dismiss();
                }
                // else -> wrong password - nothing
                break;
            }
            default: {
                Timber.e("updatePinAfterValidation unknown mode: %d", mMode);
            }
        }
    }

    /**
     * Length is checked before equality and && stops at the first failure, so only one error is
     * shown. A 3-digit PIN gets the too-short text even if the two fields differ.
     */
    private void setPin() {
        if (checkPinLength(pin1.getText(), R.string.settings_pin_dialog_error_pin_too_short)
            && checkPinMatches(pin1.getText(), pin2.getText(), R.string.settings_pin_dialog_error_pin_not_equal)) {
            setPin(pin1.getText());
            dismiss();
        }
    }

    private boolean oldPinIsCorrect() {
        // Compares the typed old PIN with the stored "pin" setting.
        String oldPin = localLoadSaveManager.readString("pin", "");
        return checkPinMatches(pinOld.getText(), oldPin, R.string.settings_pin_dialog_error_old_pin_wrong);
    }

    /**
     * Turns protection off and blanks the stored PIN.
     */
    private void disablePin() {
        localLoadSaveManager.writeSetting("enablepinprotection", false);
        localLoadSaveManager.writeSetting("pin", "");
    }

    /**
     * Writes the PIN before setting the enable flag, then confirms with a long toast. Change mode
     * reuses this, so the old value is overwritten.
     */
    private void setPin(CharSequence pin1) {
        localLoadSaveManager.writeSetting("pin", pin1.toString());
        localLoadSaveManager.writeSetting("enablepinprotection", true);
        Toast.makeText(getActivity(),
                R.string.settings_pin_changed_toast,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Shared by all three fields; only afterTextChanged acts.
     */
    private class PinTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            /* not needed */
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /* not needed */
        }

        @Override
        public void afterTextChanged(Editable s) {
            // if user changes anything, delete last errors
            pinProblem.setText(null);
        }
    }
}
