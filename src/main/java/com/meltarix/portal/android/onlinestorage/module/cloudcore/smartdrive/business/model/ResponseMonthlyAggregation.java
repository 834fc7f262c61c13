/*
 * Jackson fills the facets map and ignores unknown fields. Callers read the month buckets through
 * one accessor that never returns null.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.Map;

/**
 * Answer to a facet search: per facet the number of matching resources per bucket. The photo
 * timeline asks for the facet "month", whose buckets are months written "yyyy-MM":
 * {"facets": {"month": {"2021-03": 12, "2021-02": 4}}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseMonthlyAggregation {

    /**
     * Key under which the month buckets sit in the facets map.
     */
    public static final String FACET_MONTH = "month";

    @JsonProperty("facets")
    public Map<String, Map<String, Integer>> facets;

    /**
     * @return the number of photos and videos per month, by "yyyy-MM"
     */
    public Map<String, Integer> getMonthlyCounts() {
        // No facets at all, or facets without a month entry, both give an empty, immutable map.
        Map<String, Integer> months = facets != null ? facets.get(FACET_MONTH) : null;
        return months != null ? months : Collections.<String, Integer>emptyMap();
    }
}
