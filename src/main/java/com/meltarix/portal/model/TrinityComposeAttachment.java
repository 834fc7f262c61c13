/*
 * Adds a mutable downloadUri string, null until set, to ComposeAttachment. It is a separate type
 * from the cloud-storage attachment, so instanceof can tell them apart.
 */
package com.meltarix.portal.model;

/**
 * An attachment that is already on the mail server, such as one of a forwarded mail; it is sent by its file id there.
 */
public class TrinityComposeAttachment extends ComposeAttachment {

    private String downloadUri;

    public String getDownloadUri() {
        return downloadUri;
    }

    public void setDownloadUri(String downloadUri) {
        this.downloadUri = downloadUri;
    }
}
