/*
 * An immutable holder of one string that does no checking, so null or empty passes through
 * unchanged.
 */
package com.meltarix.portal.magazine.model;

/**
 * The token that the magazine's pages are requested with; empty when none could be had.
 */
public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
