package com.velrolia.android.sdk.tagging;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): one tag of a tagging request: key,
 * subkey and value.
 */
public class Tag {

    private final String key;
    private final String subkey;
    private final String value;

    public Tag(String key, String subkey, String value) {
        this.key = key;
        this.subkey = subkey;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getSubkey() {
        return subkey;
    }

    public String getValue() {
        return value;
    }
}
