/*
 * Holds one page of mail headers read by Jackson, plus two fields Jackson never touches: the etag
 * and the modified flag, which the caller sets after reading the response. modified starts true,
 * so a parsed page counts as changed until setModified(false) marks a not-modified answer.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of mail headers of a folder (or of a search). The ETag comes from the response header;
 * a 304 answer is represented by an empty instance that is not modified.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestMessagesHeadersListResponse {

    @JsonProperty("mail")
    private List<RestMessageHeaderResponse> mails = new ArrayList<>();
    /**
     * Read separately from the list, so it can differ from getMails().size(). It reads 0 when
     * missing.
     */
    @JsonProperty("totalCount")
    private int totalCount;
    @JsonIgnore
    private String etag;
    @JsonIgnore
    private boolean modified = true;

    public List<RestMessageHeaderResponse> getMails() {
        return mails;
    }

    /**
     * Returns false for a null list as well as an empty one, including the empty not-modified
     * instance.
     */
    public boolean hasMails() {
        return mails != null && !mails.isEmpty();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
