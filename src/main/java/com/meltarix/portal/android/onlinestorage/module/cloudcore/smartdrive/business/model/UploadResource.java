/*
 * Immutable triple of the final resource key, the upload uri and the file name, set once in the
 * constructor and read through getters; FileUploadResource extends it with the local file.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

/**
 * A file resource on the server that waits for its content, and the uri its content goes to.
 */
public class UploadResource {

    private final String finalResourceKey;
    private final String uploadUri;
    private final String fileName;

    public UploadResource(String finalResourceKey, String uploadUri, String fileName) {
        this.finalResourceKey = finalResourceKey;
        this.uploadUri = uploadUri;
        this.fileName = fileName;
    }

    public String getFinalResourceKey() {
        return finalResourceKey;
    }

    public String getUploadUri() {
        return uploadUri;
    }

    public String getFileName() {
        return fileName;
    }
}
