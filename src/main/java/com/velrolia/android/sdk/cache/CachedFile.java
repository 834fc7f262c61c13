package com.velrolia.android.sdk.cache;

/**
 * Represents a single file in the RAM cache.
 */
public class CachedFile {

    /**
     * Stores the caller's array itself, and getData hands out that same array, so a change made
     * through either reference is seen by all readers.
     */
    private byte[] data;

    public CachedFile(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

}
