/*
 * Copies the key, upload uri and file name out of an existing UploadResource and adds the local
 * file, so upload code can pass around one object.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

/**
 * An upload resource together with the local file whose content goes to it.
 */
public class FileUploadResource extends UploadResource {

    private final UploadFile file;

    public FileUploadResource(UploadResource uploadResource, UploadFile file) {
        // The given resource is not kept; only its three values are copied, so later reads never
        // go back to it.
        super(uploadResource.getFinalResourceKey(), uploadResource.getUploadUri(), uploadResource.getFileName());
        this.file = file;
    }

    public UploadFile getFile() {
        return file;
    }
}
