/*
 * Adds one mutable download URI string to ComposeAttachment, and it stays null until
 * setDownloadUri is called.
 */
package com.meltarix.portal.model;

/**
 * An attachment from the cloud storage; it is sent as the download URI that the storage gives for it.
 */
public class SmartDriveComposeAttachment extends ComposeAttachment {

    private String downloadUri;

    public String getDownloadUri() {
        return downloadUri;
    }

    public void setDownloadUri(String downloadUri) {
        this.downloadUri = downloadUri;
    }
}
