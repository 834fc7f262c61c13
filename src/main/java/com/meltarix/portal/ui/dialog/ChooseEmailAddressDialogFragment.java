/*
 * Shows a single-choice list of email addresses and passes the one confirmed with OK to the parent
 * compose fragment as a recipient. newInstance packs the address list and a recipient field type
 * into the arguments. onCreateDialog reads them back, builds the dialog and keeps the current
 * choice in selectedAddress. The OK handler reads the checked row again from the list view and
 * passes it, with the stored recipient type, to MailComposeFragment.addRecipient, so the parent
 * fragment must be a MailComposeFragment.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.helper.Address;
import com.meltarix.portal.ui.compose.MailComposeFragment;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseEmailAddressDialogFragment extends DialogFragment {

    public static final String TAG = "ChooseEmailAdressDialogFragment";

    public static final String EXTRA_RECIPIENT_TYPE_KEY = "recipientFieldType";
    public static final String EXTRA_EMAILS_KEY = "emails";

    private Address selectedAddress;
    private int recipientType;

    /**
     * The list is copied into an ArrayList because a Bundle stores only ArrayList values. emails
     * needs at least one entry, since onCreateDialog reads index 0.
     */
    public static ChooseEmailAddressDialogFragment newInstance(List<String> emails, int recipientFieldType) {
        ChooseEmailAddressDialogFragment chooseEmailAddressFragment = new ChooseEmailAddressDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_EMAILS_KEY, new ArrayList<>(emails));
        args.putInt(EXTRA_RECIPIENT_TYPE_KEY, recipientFieldType);
        chooseEmailAddressFragment.setArguments(args);
        return chooseEmailAddressFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ChooseEmailAddressDialogFragment self = this;
        List<String> emails = getArguments().getStringArrayList(EXTRA_EMAILS_KEY);
        recipientType = getArguments().getInt(EXTRA_RECIPIENT_TYPE_KEY);
        // Preselects the first address, matching the checked index
        // 0 passed to setSingleChoiceItems below.
        selectedAddress = new Address(emails.get(0));

        return new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.contacts_choose_email_title))
            .setSingleChoiceItems(
                emails.toArray(new String[emails.size()]),
                0,
                (DialogInterface dialog, int which) -> self.selectedAddress = new Address(emails.get(which))
            )
            .setPositiveButton(
                getString(android.R.string.ok),
                (dialog, which) -> {
                    // The address comes from the list view's checked position, not from the last
                    // click. If the user presses OK without touching the list, the preselected row
                    // 0 is used; with three addresses and the second one tapped, position 1 is
                    // read.
                    self.selectedAddress = new Address(emails.get(((AlertDialog) dialog).getListView().getCheckedItemPosition()));
                    ((MailComposeFragment) getParentFragment()).addRecipient(selectedAddress, recipientType);
                    // Unlike dismiss, this does not fail when the host's state has already been
                    // saved.
                    self.dismissAllowingStateLoss();
                }
            )
            .create();
    }
}
