/*
 * Top of the folder tree reply: Jackson fills the list from the folder array, and each entry
 * carries its own children in the same RestFolderResponse shape.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder tree of an account: the top level folders, each with its subfolders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestFolderListResponse {

    /**
     * Empty rather than null when the reply has no folder array, so callers can iterate without a
     * check.
     */
    @JsonProperty("folder")
    private List<RestFolderResponse> folder = new ArrayList<>();

    public List<RestFolderResponse> getFolder() {
        return folder;
    }
}
