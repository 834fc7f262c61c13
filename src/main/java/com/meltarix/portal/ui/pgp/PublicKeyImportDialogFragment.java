/*
 * Confirmation dialog that imports a public key ring into an account's KeyManager. newInstance
 * stores the account id and the ASCII-armored key ring in the arguments. onCreateDialog decodes
 * the ring again and shows its user ids and fingerprint; it offers the import button only when
 * decoding worked. Read and import failures are logged, and the dialog just closes.
 */
package com.meltarix.portal.ui.pgp;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;

import de.melvovel.mobile.android.mail.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import org.spongycastle.bcpg.ArmoredOutputStream;

import timber.log.Timber;

/**
 * Shows a public key (its user ids and fingerprint) and imports it into the account's key ring
 * when the user agrees.
 */
public class PublicKeyImportDialogFragment extends DialogFragment {

    private static final String ARG_ACCOUNT_ID = "accountId";
    private static final String ARG_KEY_RING = "keyRing";

    @Inject
    Tracker trackerHelper;

    public static PublicKeyImportDialogFragment newInstance(long accountId, PGPKeyRingWrapper keyRing) {
        PublicKeyImportDialogFragment fragment = new PublicKeyImportDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ACCOUNT_ID, accountId);
        // The ring is turned into bytes because the Bundle stores byte arrays, not the wrapper;
        // the bytes also survive recreation.
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        // armored, as PGPKeyRingCollectionWrapper.read takes it back
        try (ArmoredOutputStream armored = new ArmoredOutputStream(encoded)) {
            // The try-with-resources block closes the armored stream before toByteArray below;
            // closing it writes the armor's footer, which the bytes would otherwise lack.
            keyRing.encode(armored);
        } catch (IOException e) {
            // An encoding failure reaches the caller as an unchecked exception, and no dialog is
            // created.
            throw new IllegalArgumentException("The key ring can't be encoded", e);
        }
        args.putByteArray(ARG_KEY_RING, encoded.toByteArray());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        KeyManager keyManager = KeyManager.fromAccountId(requireArguments().getLong(ARG_ACCOUNT_ID));
        PGPKeyRingWrapper keyRing = readKeyRing();
        // When the ring can't be read, a failure message replaces the question; user ids are shown
        // one per line.
        String message = keyRing == null ? getString(R.string.pgp_public_key_read_failed)
                : getString(R.string.pgp_public_key_import_question, TextUtils.join("\n", keyRing.getUserIds()),
                        keyRing.getMasterKey().getFingerprintEncoded());
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pgp_public_key_import_title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null);
        // With no import button for an unreadable ring, importKeyRing never receives null.
        if (keyRing != null) {
            builder.setPositiveButton(R.string.pgp_public_key_import_action, (dialog, which) -> importKeyRing(keyManager, keyRing));
        }
        return builder.create();
    }

    private PGPKeyRingWrapper readKeyRing() {
        try {
            // Only the first ring of the collection is used. An empty collection makes get(0)
            // throw IndexOutOfBoundsException, which is handled below like a read error.
            return PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(requireArguments().getByteArray(ARG_KEY_RING)))
                    .getKeyRings().get(0);
        } catch (IOException | IndexOutOfBoundsException e) {
            Timber.w(e, "Public key can't be read");
            return null;
        }
    }

    private void importKeyRing(KeyManager keyManager, PGPKeyRingWrapper keyRing) {
        try {
            // Runs in the button's click listener, on the main thread.
            keyManager.importKeyRing(requireContext(), keyRing);
        } catch (IOException | PrettyGoodException e) {
            // The user gets no message when the import fails; the failure is only logged.
            Timber.w(e, "Public key import failed");
        }
    }
}
