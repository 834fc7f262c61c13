/*
 * Jackson reads the addressList array into Address entries made of an id, an address and a display
 * name. The array starts empty, so a reply without it yields length 0.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The sender identities (addresses) that the server knows for the account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerSideIdentitiesResponse {

    @JsonProperty("addressList")
    private Address[] addressList = new Address[0];

    /**
     * Returns the internal array itself, so writing to its slots changes this object.
     */
    public Address[] getAddressList() {
        return addressList;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Address {
        @JsonProperty("id")
        private String id;
        @JsonProperty("address")
        private String address;
        @JsonProperty("displayName")
        private String displayName;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
