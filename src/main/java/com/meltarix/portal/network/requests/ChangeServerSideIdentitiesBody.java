/*
 * Request body that Jackson writes as a JSON object with the fields address and displayName. The
 * constructor is the only way to set them.
 */
package com.meltarix.portal.network.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * New display name of one sender identity.
 */
public class ChangeServerSideIdentitiesBody {

    @JsonProperty("address")
    private final String address;
    @JsonProperty("displayName")
    private final String displayName;

    public ChangeServerSideIdentitiesBody(String address, String displayName) {
        this.address = address;
        this.displayName = displayName;
    }
}
