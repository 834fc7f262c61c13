/*
 * Runs a key sync or a sync check for one account and reports the outcome as a
 * PgpKeySyncResultEvent on the default EventBus. handleActionSync resolves the account and builds
 * a PGP network communicator for its UUID and a private storage directory. It then calls KeySync,
 * and whether a password is given decides which KeySync call is made. Each handled failure becomes
 * an event carrying a message resource and a result code, so subscribers learn the result whether
 * the sync worked or not.
 */
package com.meltarix.portal.service.pgp;

import android.content.Context;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.controller.key.KeySync;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCommunicator;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

class PgpIntentServiceHelper {
    private static final String KEY_SYNC_STORAGE = "keysyncstorage";

    void handleActionCheckIfSyncNeeded(final long accountId, final boolean feedback) {
        // Passing a null password makes handleActionSync take the checkIfSyncNeeded branch instead
        // of a full sync.
        handleActionSync(null, accountId, feedback);
    }

    void handleActionSync(final String password, final long accountId, final boolean feedback) {
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();

        PgpKeySyncResultEvent pgpKeySyncResultEvent;
        try {
            Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
            if (account == null) {
                // A missing account is raised as an exception so that it reaches the same catch as
                // I/O failures and is reported with the generic sync error.
                throw new AccountUnavailableException("account unavailable");
            }

            NetworkCommunicator networkCommunicator = ComponentProvider.getApplicationComponent()
                    .getMailCommunicatorProvider()
                    .getMailCommunicator(account.getUuid())
                    .createPgpNetworkCommunicator(account.getUuid());

            String usernameForPgp = account.getEmail();
            // getDir creates the private keysyncstorage directory in the app's data area if it
            // does not exist yet.
            File keySyncStorageDir = context.getDir(KEY_SYNC_STORAGE, Context.MODE_PRIVATE);

            if (password == null) {
                new KeySync().checkIfSyncNeeded(context, networkCommunicator, KeyManager.fromAccountId(accountId), accountId,
                    usernameForPgp, keySyncStorageDir);
            } else {
                new KeySync().performSync(context, networkCommunicator, KeyManager.fromAccountId(accountId), accountId,
                    password, usernameForPgp, keySyncStorageDir);
            }
            // -1: no message resource, 2: sync succeeded
            pgpKeySyncResultEvent = new PgpKeySyncResultEvent(-1, 2);
        } catch (RequestException e) {
            pgpKeySyncResultEvent = new PgpKeySyncResultEvent(R.string.pgp_keys_sync_server_error, -1);
            Timber.e(e, "Exception in syncKeys()");
        } catch (IOException | AccountUnavailableException e) {
            pgpKeySyncResultEvent = new PgpKeySyncResultEvent(R.string.pgp_keys_sync_error, -1);
            Timber.e(e, "Exception in syncKeys()");
        } catch (PrettyGoodException pge) {
            // Exception codes 1 and 2 both show the wrong-password message but carry different
            // result codes, 1 and 3, and neither is logged. Every other code falls back to the
            // generic error and is logged.
            switch (pge.getExceptionCode()) {
                case 1:
                    pgpKeySyncResultEvent = new PgpKeySyncResultEvent(R.string.pgp_error_wrong_password, 1);
                    break;
                case 2:
                    pgpKeySyncResultEvent = new PgpKeySyncResultEvent(R.string.pgp_error_wrong_password, 3);
                    break;
                default:
                    pgpKeySyncResultEvent = new PgpKeySyncResultEvent(R.string.pgp_keys_sync_error, -1);
                    Timber.e(pge, "Exception in syncKeys()");
                    break;
            }
        }
        // The event is posted on every handled path with the caller's feedback flag. Exceptions
        // not caught above skip the post and propagate to the caller.
        pgpKeySyncResultEvent.setFeedbackRequested(feedback);
        EventBus.getDefault().post(pgpKeySyncResultEvent);
    }

}
