/*
 * Maps a JSON search page to its results list and hit count; either stays null when its key is
 * absent.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ResponsePagedSearch {

    @JsonProperty("results")
    public List<ResponseInfo> results;

    @JsonProperty("hitCount")
    public Integer hitCount;
}
