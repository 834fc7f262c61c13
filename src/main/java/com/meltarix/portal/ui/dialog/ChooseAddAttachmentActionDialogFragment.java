/*
 * Offers three ways to add an attachment while composing: a local file, a photo, or smart-drive
 * storage. The account comes through setAccount rather than the arguments. The fragment is
 * retained, so that field survives configuration changes, and a null account hides the smart-drive
 * option. Every click is sent to the MailComposeFragment found by tag, and then the dialog
 * dismisses itself.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.ui.compose.MailComposeFragment;

import de.melvovel.mobile.android.mail.R;

public class ChooseAddAttachmentActionDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String ENCRYPTED_COMPOSE = "encrypted_compose";
    public static final String TAG = "choose_attachment";
    /**
     * Must be set before onCreateDialog for the smart-drive option to be considered.
     */
    private Account account;

    public static ChooseAddAttachmentActionDialogFragment newInstance(boolean isEncryptedCompose) {
        ChooseAddAttachmentActionDialogFragment fragment = new ChooseAddAttachmentActionDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean(ENCRYPTED_COMPOSE, isEncryptedCompose);
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        return fragment;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_attachment_action);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View layout = inflater.inflate(R.layout.dialog_choose_attachment_action, null);
        Button buttonForSmartDrive = layout.findViewById(R.id.add_attachment_from_smartdrive);
        final boolean isEncryptedCompose = getArguments().getBoolean(ENCRYPTED_COMPOSE, false);
        // The option is hidden if any of these conditions holds. Short-circuiting means
        // isSmartDriveCapable runs only once account is known to be non-null.
        if (account == null || !account.isUsingRestTransport() || isEncryptedCompose || !isSmartDriveCapable()) {
            buttonForSmartDrive.setVisibility(View.GONE);
            layout.findViewById(R.id.add_attachment_from_smartdrive_separator).setVisibility(View.GONE);
        } else {
            // Any capable account that is neither GMXNet nor WEBDE gets the mailcom label, for
            // example one where isGMXCom is true.
            if (account.isGMXNet()) {
                buttonForSmartDrive.setText(R.string.add_attachment_from_smartdrive_action_gmx);
            } else if (account.isWEBDE()) {
                buttonForSmartDrive.setText(R.string.add_attachment_from_smartdrive_action_webde);
            } else {
                buttonForSmartDrive.setText(R.string.add_attachment_from_smartdrive_action_mailcom);
            }
        }
        layout.findViewById(R.id.add_attachment).setOnClickListener(this);
        // A listener is set even when the button is hidden, but a view with GONE visibility cannot
        // be clicked.
        layout.findViewById(R.id.add_attachment_from_smartdrive).setOnClickListener(this);
        layout.findViewById(R.id.add_attachment_photo).setOnClickListener(this);
        builder.setView(layout);

        return builder.create();
    }

    private boolean isSmartDriveCapable() {
        return account.isGMXNet() || account.isWEBDE() || account.isGMXCom();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        final FragmentManager fm = requireActivity().getSupportFragmentManager();
        // The compose fragment is assumed to be present under this tag.
        MailComposeFragment mailComposeFragment = (MailComposeFragment) fm.findFragmentByTag("MailComposeFragment");
        if (id == R.id.add_attachment) {
            mailComposeFragment.pickAttachment();
        } else if (id == R.id.add_attachment_from_smartdrive) {
            // Connectivity is checked only for the smart-drive option. When offline, a toast is
            // shown instead.
            if (new ConnectivityManagerWrapper(requireActivity()).isConnectedToInternet()) {
                mailComposeFragment.pickAttachmentFromSmartDrive();
            } else {
                Toast.makeText(getActivity(), R.string.toast_no_connection, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.add_attachment_photo) {
            mailComposeFragment.pickPhotoAttachment();
        }
        // The dialog is dismissed after every click, including the offline case.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, the old dialog's dismiss listener is cleared. Tearing the
        // dialog down during recreation then does not dismiss the fragment itself.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }
}
