/*
 * Offers to sync the new account's contacts to the device and ends the login step either way. Sync
 * asks for the contact read and write permissions. The answer arrives in
 * onRequestPermissionsResult, is tracked and passed to setContactSync, while Skip passes false
 * directly. setContactSync runs InitializeContactSyncCommand for the account named in the
 * arguments. When the command succeeds or fails, it tells the hosting activity, which must
 * implement LoginContactsListener, that the step is done.
 */
package com.meltarix.portal.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.login.InitializeContactSyncCommand;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * The last step of a login: whether the new account's contacts are synchronised to the device.
 */
public class LoginContactsFragment extends Fragment {

    private static final String ACCOUNT_UUID = "account_uuid";
    /**
     * Request code matched in onRequestPermissionsResult; results for other codes are ignored.
     */
    private static final int REQUEST_CONTACTS = 1;
    private static final String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};

    @Inject
    Tracker trackerHelper;

    @Inject
    Context context;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    /**
     * Told when the step is done, whatever was chosen.
     */
    public interface LoginContactsListener {
        void onContactsStepDone();
    }

    public static LoginContactsFragment newInstance(String accountUuid) {
        final Bundle arguments = new Bundle();
        arguments.putString(ACCOUNT_UUID, accountUuid);
        final LoginContactsFragment fragment = new LoginContactsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.login_contacts_fragment, container, false);
        // Sync starts nothing itself; it only asks for the permissions, and the answer decides the
        // sync flag.
        view.findViewById(R.id.login_contacts_sync).setOnClickListener(v -> requestPermissions(PERMISSIONS_CONTACT, REQUEST_CONTACTS));
        view.findViewById(R.id.login_contacts_skip).setOnClickListener(v -> setContactSync(false));
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CONTACTS) {
            // Only the first result, READ_CONTACTS, decides; an empty array, as when the request
            // is interrupted, counts as denied.
            final boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            trackerHelper.callEnhancedTracker("login_contacts", granted
                    ? TrackerSection.PERMISSION_CONTACT_SETTINGS_GRANTED : TrackerSection.PERMISSION_CONTACT_SETTINGS_DENIED);
            setContactSync(granted);
        }
    }

    private void setContactSync(boolean syncEnabled) {
        final Account account = ComponentProvider.getApplicationComponent().getPreferences()
                .getAccount(requireArguments().getString(ACCOUNT_UUID));
        // Without the account there is nothing to set up, so the step ends at once;
        // requireActivity throws if the fragment is no longer attached.
        if (account == null) {
            ((LoginContactsListener) requireActivity()).onContactsStepDone();
            return;
        }
        // Success and error both end the step, so a failed command does not keep the user on this
        // screen.
        rxCommandExecutor.execute(new InitializeContactSyncCommand(account, syncEnabled),
                this::notifyStepDoneIfAttached,
                throwable -> notifyStepDoneIfAttached());
    }

    private void notifyStepDoneIfAttached() {
        // The command can end after the user has left; with no activity attached the callback is
        // dropped.
        if (getActivity() != null) {
            ((LoginContactsListener) getActivity()).onContactsStepDone();
        }
    }
}
