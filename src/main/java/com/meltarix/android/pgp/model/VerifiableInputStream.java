/*
 * Passes reads straight through to the wrapped stream while keeping the PGPEncryptedData the
 * stream was opened from, so the integrity check can be run on demand. Closing enforces that the
 * check was at least attempted.
 */
package com.meltarix.android.pgp.model;

import com.meltarix.android.pgp.exception.PrettyGoodException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.spongycastle.openpgp.PGPEncryptedData;
import org.spongycastle.openpgp.PGPException;

/**
 * Input stream that can verify the integrity of the encrypted data.
 */
public class VerifiableInputStream extends FilterInputStream {
    private final PGPEncryptedData publicKeyEncryptedData;
    /**
     * Whether integrity was checked or not.
     */
    private boolean isVerified;

    public VerifiableInputStream(final InputStream in,
                                 final PGPEncryptedData publicKeyEncryptedData) {
        super(in);
        this.publicKeyEncryptedData = publicKeyEncryptedData;
    }

    public boolean verifyIntegrity() throws PrettyGoodException {
        // Set before the check, so a call that returns false or throws still counts as checked
        // when close() runs.
        isVerified = true;
        try {
            return publicKeyEncryptedData.verify();
        } catch (IOException ioException) {
            throw new PrettyGoodException("Exception during checking integrity", ioException);
        } catch (PGPException pgpException) {
            throw new PrettyGoodException("Exception during checking integrity", pgpException);
        }
    }

    @Override
    public void close() throws IOException {
        // The wrapped stream is closed first, so it is released even when the check below throws.
        in.close();

        if (!isVerified) {
            throw new IOException("Data integrity was not checked. Before closing call verifyIntegrity()");
        }
    }
}
