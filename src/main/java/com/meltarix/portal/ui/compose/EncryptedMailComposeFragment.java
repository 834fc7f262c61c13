/*
 * Sends the composed mail encrypted once every recipient has a usable public key. send checks the
 * recipients and the connection, then looks up a key per recipient on an io thread. If all keys
 * are found, it adds the sender's key when there is one, writes the body to a temporary file and
 * encrypts it. The armored text is then sent as inline PGP from the main thread. If any key is
 * missing, the shared recipientsWithoutKey list drives a removal dialog, and
 * onRemoveInvalidAddresses strips those addresses and calls send again.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.model.EncryptUriResult;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.pgp.RemoveRecipientDialogFragment;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.spongycastle.openpgp.PGPPublicKey;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Writes a PGP encrypted mail (inline PGP): the text is encrypted for every recipient and for the
 * sender. Recipients without a public key on the device can be removed, or the sending is given up.
 */
public class EncryptedMailComposeFragment extends MailComposeFragment {

    @Inject
    Tracker trackerHelper;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    Context context;
    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;

    /**
     * Filled on the io thread and read on the main thread after the Single completes; it also
     * carries the missing addresses from one send to onRemoveInvalidAddresses.
     */
    private final List<String> recipientsWithoutKey = new ArrayList<>();
    /**
     * The last key lookup started by send, disposed in onDestroy.
     */
    private Disposable keyLookup;

    /**
     * Posted when looking for recipients' public keys ends other than by sending.
     */
    public static class PublicDirectoryEvent {

        /**
         * CANCEL is the only type, shown to the user as a not-sent snackbar.
         */
        public enum Type {
            CANCEL
        }

        private final Type type;

        public PublicDirectoryEvent(Type type) {
            this.type = type;
        }

        public Type getType() {
            return type;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (keyLookup != null) {
            keyLookup.dispose();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PublicDirectoryEvent event) {
        if (event.getType() == PublicDirectoryEvent.Type.CANCEL) {
            showSnackbar(R.string.compose_encrypted_not_sent);
        }
    }

    @Override
    protected void send() {
        // A null list ends the send here without any message from this method.
        final List<Address> recipients = getValidRecipients();
        if (recipients == null) {
            return;
        }
        if (!connectivityManagerWrapper.isConnectedToInternet()) {
            showSnackbar(R.string.compose_error_sending);
            return;
        }
        // Keys are looked up in the key store of the sending account.
        final KeyManager keyManager = KeyManager.fromAccountId(account.getId());
        final String ownAddress = account.getEmail();
        // The body HTML and the own address are taken on the calling thread, before the background
        // step.
        final String bodyHtml = bodyToHtml();
        keyLookup = Single.fromCallable(() -> {
            final List<PGPPublicKey> keys = new ArrayList<>();
            // Cleared at the start of each lookup so addresses from an earlier attempt do not
            // linger.
            recipientsWithoutKey.clear();
            for (Address recipient : recipients) {
                final PGPPublicKey key = keyManager.getValidPublicKeyForEncryption(context, recipient.getAddress());
                if (key == null) {
                    recipientsWithoutKey.add(recipient.getAddress());
                } else {
                    keys.add(key);
                }
            }
            // The empty string only ends the callable early; the main-thread callback decides by
            // the list, not by this value.
            if (!recipientsWithoutKey.isEmpty()) {
                return "";
            }
            // the sender can read the mail too
            final PGPPublicKey ownKey = keyManager.getValidPublicKeyForEncryption(context, ownAddress);
            // Without a key of its own the mail is still sent, readable only by the recipients.
            if (ownKey != null) {
                keys.add(ownKey);
            }
            return encrypt(bodyHtml, keys, keyManager);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(encrypted -> {
                    // For example, with recipients a and b where only b lacks a key, the dialog
                    // lists b and nothing is sent.
                    if (!recipientsWithoutKey.isEmpty()) {
                        RemoveRecipientDialogFragment.newInstance(recipientsWithoutKey)
                                .show(requireActivity().getSupportFragmentManager(), RemoveRecipientDialogFragment.TAG);
                    } else {
                        sendMail(recipients, encrypted, CryptoManager.PGP_TYPE_INLINE);
                    }
                }, throwable -> {
                    // Any exception from the lookup or from encrypt lands here, including the
                    // IOException thrown for a bad result code.
                    Timber.e(throwable, "Mail could not be encrypted");
                    showSnackbar(R.string.compose_error_encrypting);
                });
    }

    /**
     * The armored PGP message of the text.
     */
    private String encrypt(String bodyHtml, List<PGPPublicKey> keys, KeyManager keyManager) throws IOException {
        // The plain body goes through a file because the crypto call takes a file URI as input.
        final File plain = BodyFileHelper.getNewFile(context, account.getId());
        try (OutputStream out = new FileOutputStream(plain)) {
            out.write(bodyHtml.getBytes(StandardCharsets.UTF_8));
        }
        try {
            final EncryptUriResult result = new CryptoManager().encrypt(context, Uri.fromFile(plain).toString(),
                    keys, null, null, keyManager);
            // Only result code 1 with a non-null result counts as success; anything else becomes
            // an IOException.
            if (result.getResultCode() != 1 || result.getResult() == null) {
                throw new IOException("Encryption failed with code " + result.getResultCode());
            }
            return BodyFileHelper.getDataFromFileUri(context, result.getResult());
        } finally {
            // The plain file is deleted whether encryption worked or threw; a failed delete is
            // only logged.
            if (!plain.delete()) {
                Timber.w("Plain text file was not deleted");
            }
        }
    }

    /**
     * The recipients without a public key are taken out, and the mail is sent to the others.
     */
    void onRemoveInvalidAddresses() {
        // Each recipient field is parsed and rewritten with the kept addresses joined by a comma
        // and a space; for example, a@x, b@y with b@y lacking a key becomes a@x.
        for (EditText field : getRecipientFields()) {
            final List<String> kept = new ArrayList<>();
            for (Address address : Address.parseUnencoded(field.getText().toString())) {
                if (!recipientsWithoutKey.contains(address.getAddress())) {
                    kept.add(address.toString());
                }
            }
            field.setText(TextUtils.join(", ", kept));
        }
        // The list is cleared before send, which repeats the whole lookup for the remaining
        // recipients.
        recipientsWithoutKey.clear();
        send();
    }
}
