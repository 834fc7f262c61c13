/*
 * Immutable holder for two EMIG endpoints and an at-hint, built by Jackson from the JSON keys
 * named on the constructor parameters rather than from the field names.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The trusted-domains (EMIG) service of the mobile context.
 */
public class EmigServiceContext {

    private final String emigTrustClassificationURI;
    private final String domainsTopTrustedURI;
    private final String atHint;

    /**
     * Absent keys arrive as null, so any of the three getters may return null; the at-hint goes
     * through ScopeResolver to get the token scope.
     */
    @JsonCreator
    public EmigServiceContext(@JsonProperty("emigTrustClassificationURI") String emigTrustClassificationURI,
                              @JsonProperty("domainsTopTrustedURI") String domainsTopTrustedURI,
                              @JsonProperty("at-hint") String atHint) {
        this.emigTrustClassificationURI = emigTrustClassificationURI;
        this.domainsTopTrustedURI = domainsTopTrustedURI;
        this.atHint = atHint;
    }

    public String getEmigTrustClassificationURI() {
        return emigTrustClassificationURI;
    }

    public String getDomainsTopTrustedURI() {
        return domainsTopTrustedURI;
    }

    public String getAtHint() {
        return atHint;
    }
}
