/*
 * Immutable holder that Jackson fills through the @JsonCreator constructor; the address book URI
 * is kept as read, and the at-hint is what ScopeResolver maps to a token scope.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The address book service of the mobile context.
 */
public class ContactInfoServiceContext {

    private final String addressbookURI;
    private final String atHint;

    /**
     * A key absent from the JSON arrives as null.
     */
    @JsonCreator
    public ContactInfoServiceContext(@JsonProperty("addressbookURI") String addressbookURI,
                                     @JsonProperty("at-hint") String atHint) {
        this.addressbookURI = addressbookURI;
        this.atHint = atHint;
    }

    public String getAddressbookURI() {
        return addressbookURI;
    }

    public String getAtHint() {
        return atHint;
    }
}
