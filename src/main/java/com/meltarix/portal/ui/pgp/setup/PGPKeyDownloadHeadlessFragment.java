package com.meltarix.portal.ui.pgp.setup;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.controller.key.KeySync;
import com.meltarix.android.pgp.model.PrivateKeyRecoveryResult;
import com.meltarix.android.pgp.trinity.TrinityPGPServiceController;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.auth.NetworkCommunicator;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import java.io.File;

import timber.log.Timber;

/**
 * This headless fragment downloads and recovers a private key and reports the result to its listener.
 */
public class PGPKeyDownloadHeadlessFragment extends Fragment {

    /**
     * The TAG.
     */
    public static final String TAG = "PGPKeyDownloadHeadlessFragment";

    /**
     * The email.
     */
    private static final String EMAIL_KEY = "email";

    /**
     * The recoveryKey.
     */
    private static final String RECOVERY_KEY = "RecoveryKey";

    /**
     * The accountId.
     */
    private static final String ACCOUNT_ID = "accountId";

    /**
     * The data directory of pub keys.
     */
    private static final String KEY_SYNC_STORAGE = "keysyncstorage";

    /**
     * The email.
     */
    private String email;

    /**
     * The accountId.
     */
    private long accountId;

    /**
     * The task to do the download of the prk.
     */
    private DownloadKeyTask task;

    /**
     * The status. Either it succeeded or not.
     */
    private boolean finishResult = false;

    /**
     * If the download key was finished yet.
     */
    private boolean wasFinished = false;

    /**
     * Tells us whether if pgp keysync is enabled.
     */
    private boolean keySyncEnabled = false;

    /**
     * Informed about the state and the result of the download.
     */
    private PGPKeyDownloadListener listener;

    /**
     * Create new fragment to download key with account id.
     *
     * @param recoveryKey The recoveryKey
     * @param accountId The id of the account
     * @param email The email address of the account
     * @return The new instance
     */
    public static PGPKeyDownloadHeadlessFragment newInstance(String recoveryKey, long accountId, String email) {
        // Every input goes into the arguments so that onCreate can start the download from them.
        PGPKeyDownloadHeadlessFragment fragment = new PGPKeyDownloadHeadlessFragment();
        //Add recoveryKey and account id to bundle
        Bundle bundle = new Bundle();
        bundle.putString(RECOVERY_KEY, recoveryKey);
        bundle.putLong(ACCOUNT_ID, accountId);
        bundle.putString(EMAIL_KEY, email);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain fragment to be able to recreate async task at config change
        setRetainInstance(true);

        Bundle args = getArguments();
        // Without arguments no task is created and nothing is reported to the listener.
        if (args != null) {
            accountId = args.getLong(ACCOUNT_ID);
            email = args.getString(EMAIL_KEY);
            task = new DownloadKeyTask();
            task.execute(args.getString(RECOVERY_KEY));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the activity does not implement PGPKeyDownloadListener.
        listener = (PGPKeyDownloadListener)activity;
        // at this point, check if the task is in progress
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            // the task is still running, call callback
            if (null != listener) {
                listener.onAsyncTaskRunning();
            }
        }

        // A finished result is delivered again on every attach, so the listener must tolerate
        // repeated callbacks. A network error also counts as not successful and is replayed as a
        // download failure.
        if (null != listener && wasFinished) {
            if (finishResult) {
                listener.onSuccessfullyDownloaded(keySyncEnabled);
            } else {
                listener.onError(R.string.pgp_error_msg_std_fail_download);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel the async task if still in progress
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            // Cancelling interrupts the thread, and onPostExecute is not called for a cancelled
            // task.
            task.cancel(true);
        }
    }

    /**
     * Receives the state and the result of the key download.
     */
    interface PGPKeyDownloadListener {

        /**
         * On async task running.
         */
        void onAsyncTaskRunning();

        /**
         * Call when download was successful.
         *
         * @param keySyncEnabled Tells us whether if pgp keysync is enabled.
         */
        void onSuccessfullyDownloaded(boolean keySyncEnabled);

        /**
         * Call when something went wrong.
         *
         * @param stringId The resource id of the string with message
         */
        void onError(int stringId);
    }

    /**
     * Downloads the key in the background.
     */
    private class DownloadKeyTask extends AsyncTask<String, Void, PrivateKeyRecoveryResult> {

        /**
         * Any exception, which has the ocurred during the background job.
         */
        private Exception exception;

        /**
         * The application context, taken when the task is created in onCreate while the activity is attached.
         */
        private final Context context = getActivity().getApplicationContext();

        @Override
        protected PrivateKeyRecoveryResult doInBackground(String... recoveryKeys) {
            // Only the first argument is used, and it is the value passed to execute in onCreate.
            String recoveryKey = recoveryKeys[0];

            try {
                Account account = ComponentProvider.getApplicationComponent().getPreferences()
                        .getAccount(accountId);
                // If the account is missing, null is returned with no exception, which
                // onPostExecute reports as a download failure.
                if (account != null) {
                    NetworkCommunicator communicator = ComponentProvider.getApplicationComponent()
                            .getMailCommunicatorProvider()
                            .getMailCommunicator(account.getUuid())
                            .createPgpNetworkCommunicator(account.getUuid());
                    TrinityPGPServiceController controller = new TrinityPGPServiceController(context,
                            communicator);
                    KeyManager keyManager = KeyManager.fromAccountId(accountId);
                    PrivateKeyRecoveryResult recoveryResult = controller.downloadAndRecoverKey(recoveryKey, keyManager);
                    // Run Key Sync only if prk download and recovery was successful (result code 1)
                    if (recoveryResult != null && 1 == recoveryResult.getResultCode()) {
                        performKeySync(keyManager, recoveryResult, communicator);
                    }
                    return recoveryResult;
                }
            } catch (Exception e) {
                // Any exception becomes a null result, and the stored exception selects the
                // network error message.
                Timber.w(e, "RetrofitIOException");
                exception = e;
            }
            return null;
        }

        /**
         * Do the download of the public keys from the sync server.
         * This gets only executed when download of prk was successful
         * @param keyManager The instance of the keymanager
         * @param recoveryResult The result of the prk download
         * @param communicator The network communicator for the pgp service
         */
        private void performKeySync(final KeyManager keyManager, final PrivateKeyRecoveryResult recoveryResult, final NetworkCommunicator communicator) {
            // The application context is used because getActivity() can be null on the background
            // thread during a configuration change.
            File dir = context.getDir(KEY_SYNC_STORAGE, Activity.MODE_PRIVATE);

            // A key sync failure is only logged, so the download still counts as successful.
            try {
                KeySync keySync = new KeySync();
                keySync.performSync(context, communicator, keyManager, accountId,
                        recoveryResult.getPassword(), email, dir);
            } catch (Exception e) {
                Timber.e(e, "Downsync of public keys, did not work");
            }
        }

        @Override
        protected void onPostExecute(PrivateKeyRecoveryResult recoveryResult) {

            // Set first so that a listener attached later still replays the outcome.
            wasFinished = true;
            // Work is finished
            if (null == recoveryResult && null != this.exception && null != listener) {
                listener.onError(R.string.pgp_error_msg_std_fail_network_error);
            } else if (null != recoveryResult &&
                    1 == recoveryResult.getResultCode()) {
                finishResult = true;
                keySyncEnabled = recoveryResult.isPgpKeySyncEnabled();
                if (null != listener) {
                    listener.onSuccessfullyDownloaded(keySyncEnabled);
                }
            } else {
                finishResult = false;
                if (null != listener) {
                    // Result code 4: the recovered key could not be decrypted
                    if (null != recoveryResult &&
                            4 == recoveryResult.getResultCode()) {
                        listener.onError(R.string.pgp_error_msg_std_fail_decrypting);
                    } else {
                        listener.onError(R.string.pgp_error_msg_std_fail_download);
                    }
                }
            }
            // Remove this fragment
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(PGPKeyDownloadHeadlessFragment.this);
                ft.commitAllowingStateLoss();
            }
        }
    }
}
