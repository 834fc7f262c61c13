/*
 * Request body that Jackson writes as targetFolderURI plus a mailURIs array. The list is stored as
 * given, so changes to it before sending show in the JSON.
 */
package com.meltarix.portal.network.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Moves the mails named by their URIs into the target folder.
 */
public class MoveMailsBody {

    @JsonProperty("targetFolderURI")
    private final String targetFolderUri;
    @JsonProperty("mailURIs")
    private final List<String> mailUris;

    public MoveMailsBody(String targetFolderUri, List<String> mailUris) {
        this.targetFolderUri = targetFolderUri;
        this.mailUris = mailUris;
    }
}
