/*
 * A mutable Jackson bean with a title and coordinates, and unknown JSON fields are skipped.
 */
package com.meltarix.portal.marktjagd;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A zip code with the coordinates that brochures are looked up for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ZipCode {

    private String title;
    /**
     * Primitive doubles default to 0.0, so a response without coordinates reads as latitude 0,
     * longitude 0 rather than as missing.
     */
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
