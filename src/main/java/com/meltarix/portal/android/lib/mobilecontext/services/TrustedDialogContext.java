/*
 * Immutable pair of logo values for trusted senders, filled by Jackson from "siegelLogo" and
 * "brandLogo"; unlike the service entries it has no at-hint, so no token scope is involved.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Seal and brand logos of trusted senders, from the mobile context.
 */
public class TrustedDialogContext {

    private final String siegelLogo;
    private final String brandLogo;

    /**
     * A missing key leaves its logo null.
     */
    @JsonCreator
    public TrustedDialogContext(@JsonProperty("siegelLogo") String siegelLogo,
                                @JsonProperty("brandLogo") String brandLogo) {
        this.siegelLogo = siegelLogo;
        this.brandLogo = brandLogo;
    }

    public String getSiegelLogo() {
        return siegelLogo;
    }

    public String getBrandLogo() {
        return brandLogo;
    }
}
