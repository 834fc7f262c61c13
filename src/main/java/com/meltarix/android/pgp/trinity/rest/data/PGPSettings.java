/*
 * Jackson binding of the server settings. ignoreUnknown lets the server add fields without
 * breaking parsing, and a flag absent from the JSON stays false.
 */
package com.meltarix.android.pgp.trinity.rest.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The account's PGP settings on the server: whether its private key is kept in the safe and
 * whether its keyring is synced.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PGPSettings {

    /**
     * Both flags have only getters; Jackson sets them through the annotated private fields.
     */
    @JsonProperty("privateKeySafeActive")
    private boolean privateKeySafeActive;

    @JsonProperty("keyringSyncActive")
    private boolean keyringSyncActive;

    public boolean isPrivateKeySafeActive() {
        return privateKeySafeActive;
    }

    public boolean isKeyringSyncActive() {
        return keyringSyncActive;
    }
}
