package com.meltarix.portal.ui.pgp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * This Dialog asks the user if all unknown keys shall removed from the TO/CC recipient list.
 * Therefore all failing account are listed in this dialog.
 */
public class RemoveRecipientDialogFragment extends DialogFragment {

    public static final String TAG = "RemoveRecipientDialogFragment";

    public static final String ACCOUNTS_ARG = "ACCOUNTS";

    public interface NoticeDialogListener {
        void onRemoveInvalidAddresses();
    }

    private Activity mActivity;
    private NoticeDialogListener mListener;
    /**
     * This list contains the mail addresses of all recipients whose public key cannot be found on the key server.
     */
    private List<String> accountList;

    /**
     * @param accountList to be listed in the dialog
     * @return a new instance of this class
     */
    public static RemoveRecipientDialogFragment newInstance(List<String> accountList) {
        RemoveRecipientDialogFragment fragment = new RemoveRecipientDialogFragment();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so any List type can be stored in the Bundle and
        // survive fragment recreation.
        args.putStringArrayList(ACCOUNTS_ARG, new ArrayList<>(accountList));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(ACCOUNTS_ARG)) {
                // The dialog takes its addresses from the arguments, so newInstance must be used;
                // a fragment created without arguments leaves accountList null and setUpListView
                // fails on it.
                this.accountList = getArguments().getStringArrayList(ACCOUNTS_ARG);
            } else {
                // With arguments present but no address list, the dialog is dismissed straight
                // away, since there is nothing to list.
                Timber.w("No accounts found -> dismissing dialog");
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // The hosting activity must implement NoticeDialogListener, or this cast throws
        // ClassCastException on attach.
        mListener = (NoticeDialogListener) activity;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.pgp_remove_recipient_title);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pgp_remove_recipient_dialog, null);
        // The view is not attached to a window yet, so its window token may be null at this point.
        hideKeyboard(view);
        setUpListView(view);
        setUpDescription(view);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                mListener.onRemoveInvalidAddresses();
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Declining posts a CANCEL event on the default EventBus rather than calling the
                // listener, so the compose screen learns of the cancel through its subscriber.
                EventBus.getDefault().post(new EncryptedMailComposeFragment.PublicDirectoryEvent(
                        EncryptedMailComposeFragment.PublicDirectoryEvent.Type.CANCEL));
            }
        });
        AlertDialog dialog = builder.create();
        // Taps outside do not close the dialog, which keeps the user choosing Yes or No
        // explicitly; the back key can still cancel it, and that path posts no event.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Fills the ListView with mail addresses whose public keys cannot be found on the public keyserver
     */
    private void setUpListView(View inflated) {
        ListView listView = inflated.findViewById(R.id.pgp_remove_recipient_listView);
        ArrayAdapter adapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, this.accountList);
        listView.setAdapter(adapter);
    }

    /**
     * Sets a different message in the dialog
     * depending on the number of account found in the list
     */
    private void setUpDescription(View inflated) {
        TextView descriptionView = inflated.findViewById(R.id.pgp_remove_recipient_textView);

        // Exactly one address takes the singular text; zero and all higher counts take the plural.
        if (this.accountList.size() == 1) {
            descriptionView.setText(getResources().getText(R.string.pgp_remove_recipient_description_singular));
        } else {
            descriptionView.setText(getResources().getText(R.string.pgp_remove_recipient_description_plural));
        }
    }
}
