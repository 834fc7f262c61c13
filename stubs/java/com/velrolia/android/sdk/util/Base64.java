package com.velrolia.android.sdk.util;

import java.io.IOException;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): Base64 decoding of the SDK's bundled
 * assets.
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String data) throws IOException {
        try {
            return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("Not Base64", e);
        }
    }
}
