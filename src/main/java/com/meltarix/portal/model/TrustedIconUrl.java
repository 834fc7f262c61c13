/*
 * An immutable pair of image URL strings. Neither is loaded or checked here, so either may be
 * null.
 */
package com.meltarix.portal.model;

/**
 * The images of a mail from a trusted sender: the seal and the sender's brand logo.
 */
public class TrustedIconUrl {

    private final String siegelLogoUrl;
    private final String brandLogoUrl;

    public TrustedIconUrl(String siegelLogoUrl, String brandLogoUrl) {
        this.siegelLogoUrl = siegelLogoUrl;
        this.brandLogoUrl = brandLogoUrl;
    }

    public String getSiegelLogoUrl() {
        return siegelLogoUrl;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }
}
