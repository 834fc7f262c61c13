/*
 * Collects a recovery code, typed into two masked fields or read from a barcode scan, and passes
 * it to the host activity through onStartDownLoad. Text watchers on both fields move focus between
 * them and enable the continue button only when both raw texts have their exact lengths. Scanning
 * first checks the camera permission, asks for it if needed, and then starts the scanner activity
 * for a result that onActivityResult cleans and submits. The host must implement
 * PGPEnterCodeFragmentCallback, which onAttach enforces, and its account id tags each tracking
 * event. Whether the manual input layout is visible is saved and restored across recreation.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.legacy.app.FragmentCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.pgp.barcode.PGPBarcodeScannerActivity;
import com.meltarix.portal.ui.pgp.maskededittext.MaskedEditText;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public class PGPEnterCodeFragment extends Fragment implements FragmentCompat.OnRequestPermissionsResultCallback {

    public static final String TAG = "PGPEnterCodeFragment";

    /**
     * Matched in onActivityResult to pick out the scanner result. It is separate from
     * REQUEST_CAMERA, which is used only for the permission request.
     */
    public static final int REQUEST_CODE_BARCODE_SCANNER = 1337;
    /**
     * Bundle key for whether the manual input layout was visible. onSaveInstanceState writes it
     * and onCreateView reads it.
     */
    public static final String ACTIVATION_CODE_IS_VISIBLE = "ActivationCodeIsVisible";

    /**
     * Exact raw lengths the two fields must reach before continue is enabled, so a typed code is
     * 15 + 11 = 26 characters long.
     */
    private static final int RECOVERY_CODE_PART1_LENGTH = 15;
    private static final int RECOVERY_CODE_PART2_LENGTH = 11;

    /**
     * Request code for the camera permission, checked in onRequestPermissionsResult.
     */
    protected static final int REQUEST_CAMERA = 0;

    @BindView(R.id.pgp_txt_recovery_code)
    protected MaskedEditText activationCode;

    @BindView(R.id.pgp_txt_recovery_code2)
    protected MaskedEditText activationCode2;

    @BindView(R.id.btn_pgp_enable_encryption)
    protected Button continueButton;

    @BindView(R.id.btn_pgp_enable_input)
    protected Button enableInputButton;

    /**
     * Hidden until onEnableCodeInputClicked shows it. Its visibility is what survives recreation.
     */
    @BindView(R.id.pgp_recovery_code_layout)
    protected LinearLayout activationCodeLayout;

    /**
     * Anchor view for every permission snackbar.
     */
    @BindView(R.id.enter_code_container)
    protected View container;

    /**
     * Assigned during injection in onCreate, so it is null until then.
     */
    @Inject
    Tracker trackerHelper;

    /**
     * Set in onAttach. Its getAccountId is passed with each tracking event.
     */
    private PGPEnterCodeFragmentCallback enterCodeCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection happens here, before onCreateView, so trackerHelper is set when a restored
        // state calls onEnableCodeInputClicked.
        super.onCreate(savedInstanceState);

        // Inject dependencies
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.pgp_fragment_entercode, container, false);
        // Must run before the listeners are added, because the view fields are null until bound.
        ButterKnife.bind(this, v);

        activationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String activationCodeRawText = activationCode.getRawText();
                // Example: when the first field's raw text reaches 15 characters, focus moves to
                // the second field. Continue stays disabled until that field holds 11.
                if (activationCodeRawText.length() == RECOVERY_CODE_PART1_LENGTH) {
                    activationCode2.requestFocus();
                }

                String activationCode2RawText = activationCode2.getRawText();
                // The arguments are passed second field first, matching the parameter order of
                // isRecoveryCodeEntered.
                boolean recoveryCodeEntered = isRecoveryCodeEntered(activationCode2RawText, activationCodeRawText);

                continueButton.setEnabled(recoveryCodeEntered);
            }
        });

        activationCode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String activationCode2RawText = activationCode2.getRawText();
                // Emptying the second field, for example by backspacing, sends focus back to the
                // first field.
                if (activationCode2RawText.isEmpty()) {
                    activationCode.requestFocus();
                }

                String activationCodeRawText = activationCode.getRawText();
                boolean recoveryCodeEntered = isRecoveryCodeEntered(activationCode2RawText, activationCodeRawText);
                continueButton.setEnabled(recoveryCodeEntered);
                // Once both lengths match, focus moves to the continue button so the user can
                // confirm at once.
                if (recoveryCodeEntered) {
                    continueButton.requestFocus();
                }
            }
        });

        // Re-shows the input layout after recreation. Because the same click handler is reused,
        // this also sends the enter-code tracking event again.
        if (savedInstanceState != null && savedInstanceState.getBoolean(ACTIVATION_CODE_IS_VISIBLE, false)) {
            onEnableCodeInputClicked();
        }

        return v;
    }

    /**
     * Checks exact lengths, not minimums. 15 and 11 returns true, while 15 and 10, or 14 and 11,
     * returns false.
     */
    private boolean isRecoveryCodeEntered(String activationCode2RawText, String activationCodeRawText) {
        return activationCodeRawText.length() == RECOVERY_CODE_PART1_LENGTH &&
               activationCode2RawText.length() == RECOVERY_CODE_PART2_LENGTH;
    }

    /**
     * Contract the host activity must fulfil: it receives the finished code and supplies the
     * account id for tracking.
     */
    public interface PGPEnterCodeFragmentCallback {
        void onStartDownLoad(String recoveryKey);
        long getAccountId();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast, so after attach enterCodeCallback is guaranteed to be a usable host.
        if (!(activity instanceof PGPEnterCodeFragmentCallback)) {
            throw new IllegalStateException("Parent Activity needs to implement PGPEnterCodeFragmentCallback");
        }

        enterCodeCallback = (PGPEnterCodeFragmentCallback) activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ACTIVATION_CODE_IS_VISIBLE, activationCodeLayout.getVisibility() == View.VISIBLE);
    }

    @OnClick(R.id.btn_pgp_enable_encryption)
    public void onContinueClicked() {
        // Joins the two raw texts with no separator, so 15 + 11 characters give a single
        // 26-character code.
        String code = activationCode.getRawText() + activationCode2.getRawText();
        startActivation(code);
    }

    @OnClick(R.id.btn_pgp_scan_qr_code)
    public void onScanClicked() {
        Timber.i("Show camera button pressed. Checking permission.");
        Activity activity = getActivity();
        // With no attached activity the click does nothing, because no permission check is
        // possible.
        if (activity != null) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            } else {
                startBarcodeScanActivity();
            }
        }
    }

    private void requestCameraPermission() {
        // If a rationale should be shown, the request waits behind a snackbar whose OK action asks
        // for the permission. Otherwise it asks directly. In both cases the answer arrives in
        // onRequestPermissionsResult.
        if (FragmentCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user.
            // This would happen if the user denied the request previously,
            // but didn't choose "Don't ask again". In this case we should try to convince the user
            // to accept the permission. Shows a snackbar
            ColoredSnackbar.make(container, R.string.pgp_barcode_camera_permission_rational,
                                 Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentCompat.requestPermissions(PGPEnterCodeFragment.this,
                                                      new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
            }).show();
        } else {
            // No explanation needed, we can request the permission.
            FragmentCompat.requestPermissions(this,
                                              new String[] {Manifest.permission.CAMERA},
                                              REQUEST_CAMERA);
        }

    }

    protected void startBarcodeScanActivity() {
        // The scanner's result comes back in onActivityResult under REQUEST_CODE_BARCODE_SCANNER.
        // The scan event is tracked as soon as the activity is started.
        Intent intent = new Intent(getActivity(), PGPBarcodeScannerActivity.class);
        startActivityForResult(intent, REQUEST_CODE_BARCODE_SCANNER);

        trackerHelper.callEnhancedTracker(null, enterCodeCallback.getAccountId(),
                                          TrackerSection.PGP_ACTIVATION_SCAN_QR_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Check if this is camera permission
        if (requestCode == REQUEST_CAMERA) {
            // Counts as granted only with exactly one result that is granted. An empty array, as
            // from an interrupted request, is treated as a denial.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBarcodeScanActivity();
            } else {

                // After a denial, if Android still allows a rationale, the user gets another
                // chance through the OK action, which can repeat this cycle.
                if (FragmentCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    // Provide an additional rationale to the user.
                    // This would happen if the user denied the request previously,
                    // but didn't choose "Don't ask again". In this case we should try to convince the user
                    // to accept the permission. Shows a snackbar
                    ColoredSnackbar.make(container,
                                         R.string.pgp_barcode_camera_permission_rational, Snackbar.LENGTH_INDEFINITE)
                                   .setAction(android.R.string.ok, new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           FragmentCompat.requestPermissions(PGPEnterCodeFragment.this,
                                                                             new String[] {Manifest.permission.CAMERA},
                                                                             REQUEST_CAMERA);
                                       }
                                   })
                                   .show();
                } else {
                    // Reached when no rationale may be shown after a denial, as when the user
                    // chose not to be asked again. Only a pointer to the settings is possible.
                    ColoredSnackbar.make(container,
                                         R.string.pgp_barcode_camera_permission_not_granted_goto_settings,
                                         Snackbar.LENGTH_LONG).show();
                }


            }
        }
    }

    @OnClick(R.id.btn_pgp_enable_input)
    public void onEnableCodeInputClicked() {
        // Swaps the reveal button for the input layout. Running it twice leaves the same state.
        enableInputButton.setVisibility(View.GONE);
        activationCodeLayout.setVisibility(View.VISIBLE);

        trackerHelper.callEnhancedTracker(null, enterCodeCallback.getAccountId(),
                                          TrackerSection.PGP_ACTIVATION_ENTER_CODE);
    }

    private void startActivation(String code) {
        Activity activity = getActivity();
        // Checks the current activity again instead of using enterCodeCallback. While detached,
        // getActivity is null and the code is dropped.
        if (activity instanceof PGPEnterCodeFragmentCallback) {
            ((PGPEnterCodeFragmentCallback) activity).onStartDownLoad(code);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's request is handled. RESULT_OK with null data or an empty "Barcode"
        // extra does nothing.
        if (REQUEST_CODE_BARCODE_SCANNER == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    String activationCodeBarcode = data.getStringExtra("Barcode");
                    if (!TextUtils.isEmpty(activationCodeBarcode)) {
                        // Remove zero-width spaces and surrounding whitespace
                        String cleanedActivationCode = activationCodeBarcode.replace(
                            "\u200B", "").trim();
                        // The view may already be unbound. Activation uses cleanedActivationCode
                        // directly, so it does not depend on this field's text.
                        if (activationCode != null) {
                            activationCode.setText(cleanedActivationCode);
                        }
                        // Yes, start activation
                        startActivation(cleanedActivationCode);
                    }
                }
            } else {
                // Any result other than RESULT_OK, including a user cancel, is tracked as a
                // cancelled scan.
                trackerHelper.callEnhancedTracker(null, enterCodeCallback.getAccountId(),
                                                  TrackerSection.PGP_ACTIVATION_SCAN_QR_CODE_CANCEL);
            }
        }
    }
}
