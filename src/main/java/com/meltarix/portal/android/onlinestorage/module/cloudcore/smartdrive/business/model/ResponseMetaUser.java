/*
 * Holds the creation timestamp from user metadata as raw JSON text and converts it to epoch
 * milliseconds when asked.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class ResponseMetaUser {

    /**
     * The pattern has no zone field, so parsed times use the device's default time zone.
     */
    private final static String PARSE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    @JsonProperty("created")
    public String creationDate;

    @Override
    public boolean equals(final Object otherObject) {
        if (this == otherObject) {
            return true;
        }

        if (otherObject == null || getClass() != otherObject.getClass()) {
            return false;
        }

        final ResponseMetaUser that = (ResponseMetaUser) otherObject;

        return creationDate != null ? creationDate.equals(that.creationDate) : that.creationDate == null;
    }

    @Override
    public int hashCode() {
        return creationDate != null ? creationDate.hashCode() : 0;
    }

    /**
     * Parses with a new SimpleDateFormat on each call, in Locale.US. Text after the seconds is not
     * read. On a ParseException it logs the error and returns 0.
     */
    public long getCreationTime() {
        final SimpleDateFormat format = new SimpleDateFormat(PARSE_PATTERN, Locale.US);
        long creationTimeMillis = 0;

        try {
            Date parsedDate = format.parse(creationDate);
            creationTimeMillis = parsedDate.getTime();
        } catch (ParseException e) {
            Timber.d(e, "could not parse CreationDate");
        }

        return creationTimeMillis;
    }
}
