/*
 * Immutable PGP service settings: the service URI, the pgpAccountId read from the JSON and the
 * at-hint, all set once by Jackson through the annotated constructor.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The PGP key service of the mobile context.
 */
public class PGPServiceContext {

    private final String serviceURI;
    private final String pgpAccountId;
    private final String atHint;

    /**
     * Keys are matched by the annotation names; a missing one leaves its field null, and the
     * at-hint is looked up in ScopeResolver for the token scope.
     */
    @JsonCreator
    public PGPServiceContext(@JsonProperty("serviceURI") String serviceURI,
                             @JsonProperty("pgpAccountId") String pgpAccountId,
                             @JsonProperty("at-hint") String atHint) {
        this.serviceURI = serviceURI;
        this.pgpAccountId = pgpAccountId;
        this.atHint = atHint;
    }

    public String getServiceURI() {
        return serviceURI;
    }

    public String getPgpAccountId() {
        return pgpAccountId;
    }

    public String getAtHint() {
        return atHint;
    }
}
