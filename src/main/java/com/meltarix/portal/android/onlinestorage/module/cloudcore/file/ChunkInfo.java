/*
 * Immutable fields hold one chunk's length, its start position in the file and its digest. Getters
 * hand the values back, and the digest can also be read as text.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

import com.google.common.io.BaseEncoding;

/**
 * One chunk of a file: its size, its offset in the file and the SHA-256 of its bytes.
 */
public class ChunkInfo {

    private final int size;
    private final long offset;
    private final byte[] sha256;

    public ChunkInfo(int size, long offset, byte[] sha256) {
        this.size = size;
        this.offset = offset;
        this.sha256 = sha256;
    }

    public int getSize() {
        return size;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * The array is stored and returned as it was passed, so a caller that changes it later also
     * changes this chunk's hash.
     */
    public byte[] getSha256() {
        return sha256;
    }

    /**
     * The hash in base64 url-safe without padding, as the chunk upload names it.
     */
    public String getSha256AsString() {
        // Url-safe base64 writes - and _ instead of + and /, and dropping padding removes the
        // trailing = characters, so a 32-byte digest gives 43 characters.
        return BaseEncoding.base64Url().omitPadding().encode(sha256);
    }
}
