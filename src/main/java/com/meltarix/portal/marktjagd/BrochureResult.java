/*
 * An immutable wrapper around one Brochure, which the constructor does not check for null.
 */
package com.meltarix.portal.marktjagd;

/**
 * The brochure found for a request.
 */
public class BrochureResult {

    private final Brochure brochure;

    public BrochureResult(Brochure brochure) {
        this.brochure = brochure;
    }

    public Brochure getBrochure() {
        return brochure;
    }
}
