package com.meltarix.portal.ui.pgp.setup;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

/**
 * Informs users that PGP cannot be set up yet for the account.
 */
public class PGPSetupInfoFragment extends Fragment {

    /**
     * Argument key for whether the PGP state should be checked.
     */
    public static final String ARG_CHECK_PGP_STATE = "ARG_CHECK_PGP_STATE";
    /**
     * The Fragment tag.
     */
    public static final String TAG = "PGPSetupInfoFragment";

    /**
     * Creates a new Fragment instance.
     *
     * @param accountId     The id of the account to setup PGP.
     * @param checkPgpState If the fragment should check the PGP state on creation.
     * @return The new instance.
     */
    public static PGPSetupInfoFragment newInstance(long accountId, boolean checkPgpState) {
        PGPSetupInfoFragment result = new PGPSetupInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(PGPSetupActivity.ACCOUNTID_KEY, accountId);
        bundle.putBoolean(ARG_CHECK_PGP_STATE, checkPgpState);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only instances created with checkPgpState true start the login check; the callbacks use
        // false so no new check starts.
        if (getArguments().getBoolean(ARG_CHECK_PGP_STATE)) {
            FragmentManager fm = getActivity().getFragmentManager();
            // The lookup by tag keeps a retained or still-showing dialog from being shown twice
            // after recreation.
            if (fm.findFragmentByTag(LoginProgressFragment.TAG) == null) {
                LoginProgressFragment progressDialog = LoginProgressFragment.newInstance(getArguments()
                        .getLong(PGPSetupActivity.ACCOUNTID_KEY));
                progressDialog.show(fm, LoginProgressFragment.TAG);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pgp_fragment_setup_needed, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_pgp_close_info)
    public void onCloseButtonClicked() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Used by the parent Activity to check if the login was successful.
     */
    public interface PgpCheckLoginCallback {

        /**
         * Callback which is called when the login was successful.
         *
         * @param isPgpPossible {@code true} if pgp can be set up for the current account, otherwise {@code false}.
         */
        void onLoginSuccessfull(boolean isPgpPossible);

        /**
         * Callback which is called if the login failed.
         */
        void onLoginFailed();
    }

    /**
     * Progress dialog used when the login check is running in the background.
     */
    public static class LoginProgressFragment extends DialogFragment {

        /**
         * Fragment tag.
         */
        public static final String TAG = "LoginFragment";

        /**
         * -333 when the arguments hold no id.
         */
        private long accountId;

        /**
         * Creates a new instance of the Fragment.
         *
         * @param accountId The id of the account to be logged in.
         * @return The new Fragment.
         */
        public static LoginProgressFragment newInstance(long accountId) {
            LoginProgressFragment result = new LoginProgressFragment();
            Bundle bundle = new Bundle();
            bundle.putLong(PGPSetupActivity.ACCOUNTID_KEY, accountId);
            result.setArguments(bundle);
            return result;
        }

        private PgpCheckLoginCallback loginCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            accountId = getArguments().getLong(PGPSetupActivity.ACCOUNTID_KEY, -333L);
            // Retained so the running LoginTask and this instance survive rotation; the task
            // starts only once, in onCreate.
            setRetainInstance(true);
            // The task starts before onAttach has run; its result goes to loginCallback in
            // onPostExecute, which runs later on the UI thread.
            new LoginTask().execute();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (!(activity instanceof PgpCheckLoginCallback)) {
                throw new IllegalStateException("Parent Activity needs to implement PgpCheckLoginCallback");
            }
            // Reassigned on each attach, so a retained instance reports to the current activity.
            loginCallback = (PgpCheckLoginCallback) activity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.progressbar_with_text_right, null);
            builder.setView(view);
            builder.setTitle(R.string.pgp_setup_check_status_title);
            ((TextView) view.findViewById(R.id.txtMessage)).setText(R.string.pgp_setup_check_status_text);
            AlertDialog result = builder.create();
            // Outside touches do not dismiss the dialog; the result callback dismisses it.
            result.setCanceledOnTouchOutside(false);
            return result;
        }

        class LoginTask extends AsyncTask<Void, Void, Boolean> {

            private AccountProviderClient accountProviderClient;

            public LoginTask() {
                accountProviderClient = ComponentProvider.getApplicationComponent().getAccountProviderClient();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
                Account account = preferences.getAccount(accountId);

                if (account != null) {
                    try {
                        final boolean isRestStore = account.isUsingRestStore();
                        if (isRestStore) {
                            // Only a REST store can log in here; every other account, or a failed
                            // login, yields false.
                            return ((RESTStore) account.getRemoteStore()).doLogin();
                        }
                    } catch (MessagingException e) {
                        Timber.e(e,"Login failed");
                    }
                }
                return false;
            }


            @Override
            protected void onPostExecute(Boolean result) {
                // Allows state loss, since the result can arrive after the activity has saved its
                // state.
                dismissAllowingStateLoss();
                if (result) {
                    // Setup is checked again after the login, because it may have become possible.
                    boolean isSetupPossible = accountProviderClient.isPGPSetupPossible(accountId);
                    loginCallback.onLoginSuccessfull(isSetupPossible);
                } else {
                    loginCallback.onLoginFailed();
                }
            }

        }

    }
}
