/*
 * Shows a yes/no dialog that offers PGP setup for one account, whose id is stored in the fragment
 * arguments. newInstance packs the generic title, text and button labels together with the account
 * id, and onCreate injects the tracker and reads the id back. Either button marks the account as
 * already asked and sends a tracking event. The positive button then opens the PGP setup screen
 * for that account, while the negative one dismisses the dialog.
 */
package com.meltarix.portal.ui.pgp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.dialog.GenericDialogFragment;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

public class ActivatePGPOnMobileDialogFragment extends GenericDialogFragment {

    public static final String TAG = "ActivatePGPOnMobileDialogFragment";
    /**
     * newInstance stores the account id under this key and onCreate reads it back, so both sides
     * must use the same key.
     */
    public static final String ACCOUNT_ID_ARG = "ACCOUNT_ID";

    @Inject
    Tracker trackerHelper;
    @Inject
    Context context;
    /**
     * Stays 0 when the arguments are absent, since onCreate only assigns it when the key is
     * present.
     */
    private long accountId;

    public static ActivatePGPOnMobileDialogFragment newInstance(long accountId) {
        ActivatePGPOnMobileDialogFragment activatePGPOnMobileDialogFragment = new
                ActivatePGPOnMobileDialogFragment();
        Bundle args = getGenericArgsBundle(R.string.pgp_activate_dialog_title,
                R.string.pgp_activate_dialog_text,
                android.R.string.yes, android.R.string.no,
                true);
        args.putLong(ACCOUNT_ID_ARG, accountId);
        activatePGPOnMobileDialogFragment.setArguments(args);
        return activatePGPOnMobileDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before any button handler runs, because both handlers use
        // trackerHelper.
        ComponentProvider.getApplicationComponent().inject(this);
        if (getArguments() != null) {
            if (getArguments().containsKey(ACCOUNT_ID_ARG)) {
                accountId = getArguments().getLong(ACCOUNT_ID_ARG);
            } else {
                Timber.w("No account id found -> dismissing dialog");
                // Dismissing with state loss allowed avoids an exception if the fragment's state
                // has already been saved.
                dismissAllowingStateLoss();
            }
        }
    }

    private void saveAccountHasAskedForPGPActivation() {
        // A null account is skipped silently, so the flag is only written for accounts found in
        // preferences.
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        if (account != null) {
            account.setAlreadyAskedForPGPActivation(true);
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    @Override
    protected void onNegativeButtonClicked() {
        super.onNegativeButtonClicked();
        saveAccountHasAskedForPGPActivation();
        trackerHelper.callEnhancedTracker("mail_list", accountId, TrackerSection.PGP_ACTIVATION_POPUP_CANCEL);
        dismissAllowingStateLoss();
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        saveAccountHasAskedForPGPActivation();
        trackerHelper.callEnhancedTracker("mail_list", accountId, TrackerSection.PGP_ACTIVATION_POPUP_OK);
        Intent intent = new Intent(getActivity(), PGPSetupActivity.class);
        // The setup activity gets the account id under the key accountIDKey, not under
        // ACCOUNT_ID_ARG.
        intent.putExtra("accountIDKey", accountId);
        startActivity(intent);
    }
}
