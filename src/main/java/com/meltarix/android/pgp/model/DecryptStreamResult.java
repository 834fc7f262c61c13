/*
 * Wraps the outcome of a decryption. On success it holds a VerifiableInputStream over the
 * decrypted data together with the encrypted-data object it came from; on failure it holds only
 * the result code and key id kept by CryptoResult. Callers read from getResult(), call
 * verifyIntegrity(), and then close().
 */
package com.meltarix.android.pgp.model;

import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.portal.android.lib.util.Io;

import java.io.Closeable;
import java.io.InputStream;

import org.spongycastle.openpgp.PGPEncryptedData;

public class DecryptStreamResult extends CryptoResult implements Closeable {

    /**
     * Null for results built by either failure factory and after close(); verifyIntegrity() and
     * close() both check for this.
     */
    private VerifiableInputStream resultStream;

    public static DecryptStreamResult createSuccessfulResult(InputStream stream,
                                                             PGPEncryptedData publicKeyEncryptedData,
                                                             int keyId) {
        // Success results are always created with result code 1.
        return new DecryptStreamResult(stream, publicKeyEncryptedData, 1, keyId);
    }

    public static DecryptStreamResult createFailedResult(int resultCode) {
        return new DecryptStreamResult(resultCode, 0);
    }

    public static DecryptStreamResult createFailedResult() {
        // The no-argument failure passes 2 as both the result code and the key id.
        return new DecryptStreamResult(2, 2);
    }

    private DecryptStreamResult(InputStream stream, PGPEncryptedData publicKeyEncryptedData, int resultCode, int keyId) {
        super(resultCode, keyId);
        resultStream = new VerifiableInputStream(stream, publicKeyEncryptedData);
    }

    private DecryptStreamResult(int resultCode, int keyId) {
        super(resultCode, keyId);
    }

    public VerifiableInputStream getResult() {
        return resultStream;
    }

    public void setResult(VerifiableInputStream result) {
        this.resultStream = result;
    }

    public boolean verifyIntegrity() throws PrettyGoodException {

        // With no stream there is nothing to verify, so this throws instead of returning false,
        // letting callers tell a failed result apart from data that failed the check.
        if (resultStream == null) {
            throw new PrettyGoodException("resultStream == null");
        }

        return resultStream.verifyIntegrity();
    }

    @Override
    public void close() {
        if (resultStream != null) {
            Io.closeQuietly(resultStream);
            // Clearing the field makes a second close() do nothing and makes any later
            // verifyIntegrity() throw.
            resultStream = null;
        }
    }
}
