/*
 * Holds the two status codes an operation reports. Both are fixed at construction, except that
 * subclasses may reassign the protected, non-final resultCode.
 */
package com.meltarix.android.pgp.model;

/**
 * Outcome of a crypto operation: a result code (1 is success) and the status of the signature
 * (0 none, 1 verified, 2 not matching the content, 3 unknown key and further codes of the
 * key checks).
 */
public class CryptoResult {

    protected int resultCode;
    private final int signatureStatus;

    public CryptoResult(int resultCode, int signatureStatus) {
        this.resultCode = resultCode;
        this.signatureStatus = signatureStatus;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getSignatureStatus() {
        return signatureStatus;
    }
}
