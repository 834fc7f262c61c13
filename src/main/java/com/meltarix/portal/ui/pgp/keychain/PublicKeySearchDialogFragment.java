/*
 * Lets the user type an email address, fetch that address's public key from a public key
 * directory, and pass the result to the key import dialog. The dialog's OK button starts
 * SearchKeyTask, which downloads the key on a background thread into a temporary file. Back on the
 * main thread, onPostExecute either shows the error text as a toast or parses the file. If the
 * file holds exactly one public key ring, it opens PublicKeyImportDialogFragment. Both steps use
 * accountId and keyManager, which only newInstance sets.
 */
package com.meltarix.portal.ui.pgp.keychain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.trinity.TrinityPGPPublicDirectoryServiceController;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.ui.AbstractDialogFragment;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.pgp.PublicKeyImportDialogFragment;

import de.melvovel.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

// CHECKSTYLE:OFF
public class PublicKeySearchDialogFragment extends AbstractDialogFragment implements DialogInterface.OnClickListener {
    private static final String TMP_PUBLIC_KEY_FILE = "importedPublicKey";
    public static final String TAG = "PublicKeySearchDialogFragment";

    /**
     * accountId and keyManager live only in fields, not in the fragment arguments, so a fragment
     * that the system re-creates gets 0 and null; onClick checks keyManager for that case.
     */
    private long accountId;
    private EditText editText;
    private KeyManager keyManager;
    private ProgressBar progressBar;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;

    public static PublicKeySearchDialogFragment newInstance(long accountId, KeyManager keyManager) {
        final PublicKeySearchDialogFragment frag = new PublicKeySearchDialogFragment();
        frag.accountId = accountId;
        frag.keyManager = keyManager;
        return frag;
    }

    /**
     * The application component is asked to inject this fragment as soon as it is built, before
     * any lifecycle call uses preferences or mailCommunicatorProvider.
     */
    public PublicKeySearchDialogFragment() {
      ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.pgp_key_search, null);
        editText = (EditText) layout.findViewById(R.id.key_search_edittext);
        progressBar = (ProgressBar) layout.findViewById(R.id.key_search_progressbar);

        builder.setView(layout)
                .setTitle("Search for key in the public directory")
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            Timber.w("Activity is null. Probably activity which opened dialog is already terminated");
            return;
        }
        if (keyManager == null) {
            Timber.w("KeyManager is null. Probably dialog was recreated by the system");
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        final String emailAddress = editText.getText().toString();
        Account account = preferences.getAccount(accountId);
        new SearchKeyTask(account, activity, emailAddress, keyManager, progressBar).execute();
    }

    /**
     * Holds its own references to the activity, address, key manager and progress bar captured at
     * click time; exception carries a failure from the background thread to onPostExecute.
     */
    private class SearchKeyTask extends AsyncTask<Void, Void, File> {
        FragmentActivity activity;
        String email;
        KeyManager keyManager;
        ProgressBar progressBar;
        Exception exception;
        Account account;

        SearchKeyTask(Account account, FragmentActivity activity, String email, KeyManager keyManager, ProgressBar progressBar) {
            this.account = account;
            this.activity = activity;
            this.email = email;
            this.keyManager = keyManager;
            this.progressBar = progressBar;
        }

        @Override
        protected File doInBackground(Void... arg0) {
            InputStream inputStream = null;
            try {
                MailCommunicator mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
                // The directory call returns a pair whose second element is the key data stream;
                // the stream is copied to a temporary file before returning, and the finally block
                // closes it on both paths.
                inputStream = new TrinityPGPPublicDirectoryServiceController(getContext(), mailCommunicator.createPgpDirectoryNetworkCommunicator(account.getUuid())).getPublicKeyFromPublicDirectoryByEmail(email, keyManager.getAccountId()).second;
                return saveStreamToTmpFile(inputStream);
            } catch (AccountUnavailableException | IOException | RequestException ex) {
                exception = ex;
            } finally {
                Io.closeQuietly(inputStream);
            }
            return null;
        }

        @Override
        protected void onPostExecute(File publicKeyFile) {
            // Example: if the account is unavailable, its exception message is shown as a long
            // toast and no import dialog opens. Without an exception the file is non-null here,
            // because saveStreamToTmpFile never returns null.
            if (exception != null) {
                final String message = exception.getMessage();
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            } else {
                showKeyImportDialog(publicKeyFile);
            }
            // The progress bar is hidden and the search dialog is dismissed on both branches;
            // getDialog can return null once the dialog is gone.
            progressBar.setVisibility(View.INVISIBLE);
            final Dialog dialog = PublicKeySearchDialogFragment.this.getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        private void showKeyImportDialog(File file) {
            // The cast requires the host to be a BaseActivity; a null snackbar view only
            // suppresses the messages below, not the checks.
            final View viewForSnackbar = ((BaseActivity)activity).getViewForSnackbar();
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                final PGPKeyRingCollectionWrapper rings = PGPKeyRingCollectionWrapper.read(inputStream);
                final List<PGPKeyRingWrapper> keyRings = rings.getKeyRings();
                if (keyRings.isEmpty()) {
                    if (viewForSnackbar != null) {
                        ColoredSnackbar.make(viewForSnackbar, R.string.pgp_public_key_import_failed, Snackbar.LENGTH_LONG).show();
                    }
                    return;
                }
                // Only a single ring whose master key type is "public" passes; for example, two
                // rings, or one ring holding a secret key, both get the only-one-key message.
                if (keyRings.size() != 1 || !"public".equals(keyRings.get(0).getMasterKey().getType())) {
                    if (viewForSnackbar != null) {
                        ColoredSnackbar.make(viewForSnackbar, R.string.pgp_key_import_only_one_key, Snackbar.LENGTH_LONG).show();
                    }
                    return;
                }
                final PublicKeyImportDialogFragment diag = PublicKeyImportDialogFragment.newInstance(accountId, keyRings.get(0));
                diag.show(activity.getSupportFragmentManager(), "PublicKeyImportDialogFragment");
            } catch (IOException e) {
                if (viewForSnackbar != null) {
                    ColoredSnackbar.make(viewForSnackbar, R.string.pgp_public_key_read_failed, Snackbar.LENGTH_LONG).show();
                }
                Timber.i(e, "Error while trying to read public key");
            } finally {
                Io.closeQuietly(inputStream);
                // The temporary file is deleted after every outcome, including read failures and
                // early returns; the logged boolean is the result of delete().
                Timber.v("delete file %s", file.delete());
            }
        }

        @NonNull
        private File saveStreamToTmpFile(InputStream stream) throws IOException {
            // createTempFile with a null suffix names the file from the prefix plus a ".tmp"
            // suffix in the default temporary directory, giving each search its own file.
            File file = File.createTempFile(TMP_PUBLIC_KEY_FILE, null);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                IOUtils.copy(stream, fileOutputStream);
            } finally {
                Io.closeQuietly(fileOutputStream);
            }
            return file;
        }
    }
}
// CHECKSTYLE:ON
