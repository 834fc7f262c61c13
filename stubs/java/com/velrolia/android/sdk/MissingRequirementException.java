package com.velrolia.android.sdk;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): a permission, declaration or
 * placement that an ad view needs is missing. Unchecked, as the app calls the throwing methods without handling it.
 */
public class MissingRequirementException extends RuntimeException {

    public MissingRequirementException(String message) {
        super(message);
    }
}
