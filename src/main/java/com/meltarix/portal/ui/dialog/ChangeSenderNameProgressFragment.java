/*
 * A progress dialog stays up while a command changes an account's sender name. onCreate injects
 * the dependencies, reads the account UUID and the new name from the arguments, and subscribes to
 * the command. A result shows a toast, can refresh a parent settings fragment, dismisses the
 * dialog and saves the name locally. An error only reports. The fragment is retained, so the
 * subscription is made once per instance, and onDestroy disposes it.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

public class ChangeSenderNameProgressFragment extends DialogFragment {

    public static final String TAG = "ChangeSender";
    /**
     * Despite the key text, this key holds the account UUID.
     */
    protected static final String ARGUMENTS_EXTRA_ACCOUNT_UID = "sourceUri";
    protected static final String ARGUMENTS_EXTRA_NEWNAME = "newName";
    @Inject
    CommandFactory commandFactory;
    @Inject
    Preferences preferences;

    private Disposable disposable;

    public static ChangeSenderNameProgressFragment newInstance(Account account, String newSenderName) {
        ChangeSenderNameProgressFragment result = new ChangeSenderNameProgressFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENTS_EXTRA_ACCOUNT_UID, account.getUuid());
        arguments.putString(ARGUMENTS_EXTRA_NEWNAME, newSenderName);
        result.setArguments(arguments);
        // Retention keeps the subscription and the dialog across configuration changes without
        // subscribing again.
        result.setRetainInstance(true);
        return result;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before startChangeNameCommand, because that method uses preferences
        // and commandFactory.
        ComponentProvider.getApplicationComponent().inject(this);
        final String accountUuId = getArguments().getString(ARGUMENTS_EXTRA_ACCOUNT_UID);
        final String newSenderName = getArguments().getString(ARGUMENTS_EXTRA_NEWNAME);

        startChangeNameCommand(accountUuId, newSenderName);
    }

    protected void startChangeNameCommand(final String accountUuId, final String newSenderName) {
        // An unknown UUID is only logged, and no command is started.
        final Account account = preferences.getAccount(accountUuId);
        if (account != null) {
            // The lambdas use this captured reference to check attachment and to dismiss.
            ChangeSenderNameProgressFragment fragment = this;
            disposable = commandFactory.createChangeIdentitiesCommand(account, newSenderName)
                            .subscribe(result -> {
                                Context context = getContext();
                                // UI work happens only while the fragment is attached.
                                // getContext() is null after it detaches.
                                if (context != null && fragment.getFragmentManager() != null && fragment.isAdded()) {
                                    // Any result other than Boolean.TRUE, null included, is
                                    // reported as a failure.
                                    if (Boolean.TRUE.equals(result)) {
                                        Toast.makeText(context, R.string.account_settings_sent_name_change_successful, Toast.LENGTH_LONG)
                                                .show();
                                        // Only a parent AccountSettingsFragment is told to reload
                                        // its user name preference.
                                        if (fragment.getParentFragment() instanceof AccountSettingsFragment) {
                                            ((AccountSettingsFragment) (fragment.getParentFragment())).initUserNamePreference();
                                        }
                                    } else {
                                        Toast.makeText(context, R.string.account_settings_sent_name_change_failed, Toast.LENGTH_LONG)
                                                .show();
                                    }

                                    fragment.dismissAllowingStateLoss();
                                }

                                // The local save runs for every emitted result, whatever its value
                                // and whether or not the fragment is still attached.
                                account.setName(newSenderName);
                                account.save(ComponentProvider.getApplicationComponent().getPreferences());

                            }, e -> {
                                // On error the name is not saved locally.
                                Timber.e(e, "Error when changing name");
                                Context context = getContext();
                                if (context != null && fragment.getFragmentManager() != null && fragment.isAdded()) {
                                    Toast.makeText(context, R.string.account_settings_sent_name_change_failed, Toast.LENGTH_LONG)
                                            .show();
                                    fragment.dismissAllowingStateLoss();
                                }
                            });

        } else {
            Timber.e("Trying to change Sender name of an account which doesn't exist.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying disposes the subscription, so a result that arrives after onDestroy is dropped,
        // including the local save.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.progressbar_with_text_right, null);
        builder.setView(view);
        builder.setTitle(R.string.account_settings_sent_name_progress_title);

        TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string.account_settings_sent_name_progress_text);

        AlertDialog dialog = builder.create();
        // Only touches outside the dialog are blocked. The dialog stays cancelable otherwise.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
