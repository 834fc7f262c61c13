package com.velrolia.android.sdk;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): why an ad view
 * failed, with a number and a text for the log.
 */
public enum AditionErrorCode {
    NO_BANNER(1, "No banner was delivered"),
    REQUEST_ERROR(2, "The ad request failed");

    private final int id;
    private final String description;

    AditionErrorCode(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
