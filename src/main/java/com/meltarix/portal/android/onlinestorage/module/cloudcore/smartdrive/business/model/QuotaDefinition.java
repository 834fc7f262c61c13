/*
 * Plain holder filled either by Jackson from JSON or from a cursor row, then asked for derived
 * figures. Unknown JSON fields are ignored.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.chalup.microorm.annotations.Column;

/**
 * One quota of the user: its current usage and its maximum (-1 when unlimited). Read from the
 * userinfo response and stored in the userinfo_quotas table under the same column names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuotaDefinition {

    @Column("current")
    @JsonProperty("current")
    long current;

    /**
     * The -1 default holds when the JSON has no max, while the cursor constructor always
     * overwrites it.
     */
    @Column("max")
    @JsonProperty("max")
    long max = -1;

    public QuotaDefinition() {
    }

    public QuotaDefinition(Cursor cursor) {
        // The cursor must be positioned on a row whose projection includes both the current and
        // the max column.
        current = cursor.getLong(cursor.getColumnIndex("current"));
        max = cursor.getLong(cursor.getColumnIndex("max"));
    }

    public long getCurrent() {
        return current;
    }

    public long getMax() {
        return max;
    }

    /**
     * What is left up to the maximum, never below 0; Long.MAX_VALUE without a limit.
     */
    public long getRemaining() {
        // Example: max 100 with current 130 gives 0 rather than -30, and max -1 gives
        // Long.MAX_VALUE.
        return max < 0 ? Long.MAX_VALUE : Math.max(0, max - current);
    }

    /**
     * Usage in whole percent of the maximum, 0 without a limit.
     */
    public int getPercentage() {
        // A max of 0 also gives 0, which avoids a division by zero. For current 30 and max 200 the
        // result is 3000 / 200 = 15, and usage above max is capped at 100.
        return max <= 0 ? 0 : (int) Math.min(100, current * 100 / max);
    }

    @Override
    public String toString() {
        return "QuotaDefinition{current=" + current + ", max=" + max + '}';
    }
}
