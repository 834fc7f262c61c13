/*
 * Pairs the URI of the encrypted output with the codes kept by CryptoResult; all three are set
 * once in the constructor.
 */
package com.meltarix.android.pgp.model;

import android.net.Uri;

/**
 * Result of an encryption: the file URI of the encrypted data, null when it failed.
 */
public class EncryptUriResult extends CryptoResult {

    private final Uri result;

    public EncryptUriResult(Uri result, int resultCode, int signatureStatus) {
        super(resultCode, signatureStatus);
        this.result = result;
    }

    public Uri getResult() {
        return result;
    }
}
