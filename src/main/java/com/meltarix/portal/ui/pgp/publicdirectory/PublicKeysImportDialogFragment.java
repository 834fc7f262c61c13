/*
 * Builds a confirmation dialog from a list of public key rings, lists every user ID they carry
 * and, when the user taps the import button, adds each ring to one account's key store.
 * newInstance packs all rings into one byte array in the fragment arguments, so the rings and the
 * account ID survive the fragment being recreated. onCreateDialog decodes them again through
 * readKeyRings and passes that same list to importKeyRings through the button's click listener.
 * Injection happens in onCreate, which the fragment lifecycle runs before onCreateDialog.
 */
package com.meltarix.portal.ui.pgp.publicdirectory;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;

import de.melvovel.mobile.android.mail.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Offers the public keys that the public directory gave for several addresses, and imports them
 * all into the account's key ring when the user agrees.
 */
public class PublicKeysImportDialogFragment extends DialogFragment {

    /**
     * Argument key of the account whose key store receives the rings; it is read again only when
     * the import runs.
     */
    private static final String ARG_ACCOUNT_ID = "accountId";
    /**
     * Argument key of the concatenated binary encoding of all rings, which is read back as one
     * collection.
     */
    private static final String ARG_KEY_RINGS = "keyRings";

    @Inject
    Tracker trackerHelper;

    public static PublicKeysImportDialogFragment newInstance(long accountId, List<PGPKeyRingWrapper> keyRings) {
        PublicKeysImportDialogFragment fragment = new PublicKeysImportDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ACCOUNT_ID, accountId);
        // Every ring is written one after another into the same stream, so the stored bytes form a
        // single collection that PGPKeyRingCollectionWrapper.read parses in one pass.
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        try {
            for (PGPKeyRingWrapper keyRing : keyRings) {
                keyRing.encode(encoded);
            }
        } catch (IOException e) {
            // An encoding failure becomes an unchecked exception, so no fragment is created with
            // partial key data.
            throw new IllegalArgumentException("The key rings can't be encoded", e);
        }
        args.putByteArray(ARG_KEY_RINGS, encoded.toByteArray());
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
        // The rings are decoded afresh each time the dialog is built. If decoding fails, this list
        // is empty, the message names no users and the import button imports nothing.
        List<PGPKeyRingWrapper> keyRings = readKeyRings();
        List<String> userIds = new ArrayList<>();
        for (PGPKeyRingWrapper keyRing : keyRings) {
            // User IDs are collected in ring order: a ring with ID a followed by a ring with IDs b
            // and c gives the three message lines a, b, c.
            userIds.addAll(keyRing.getUserIds());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pgp_public_key_import_title)
                .setMessage(getString(R.string.pgp_public_keys_import_question, TextUtils.join("\n", userIds)))
                .setPositiveButton(R.string.pgp_public_key_import_action, (dialog, which) -> importKeyRings(keyRings))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private List<PGPKeyRingWrapper> readKeyRings() {
        try {
            return PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(requireArguments().getByteArray(ARG_KEY_RINGS)))
                    .getKeyRings();
        } catch (IOException e) {
            // A read failure is only logged, and the empty list still lets the dialog open.
            Timber.w(e, "Public keys can't be read");
            return Collections.emptyList();
        }
    }

    private void importKeyRings(List<PGPKeyRingWrapper> keyRings) {
        // The account ID comes from the arguments, so the import always targets the account given
        // to newInstance.
        KeyManager keyManager = KeyManager.fromAccountId(requireArguments().getLong(ARG_ACCOUNT_ID));
        for (PGPKeyRingWrapper keyRing : keyRings) {
            try {
                // This runs inside the click listener, so it runs on the main thread, one ring at
                // a time.
                keyManager.importKeyRing(requireContext(), keyRing);
            } catch (IOException | PrettyGoodException e) {
                // A failed ring is logged and skipped, and the loop goes on with the remaining
                // rings; the user sees no message about it.
                Timber.w(e, "Public key import failed");
            }
        }
    }
}
