/*
 * Creates one file entry with its size and upload type, then reads the single part of the answer
 * in three ways. All three go through getPart, which takes the first value of the result map. When
 * there is no result, isFailed is true. The file name is kept so that the UploadResource can carry
 * it to the upload.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType;

import java.util.Map;

/**
 * Creates one file that the transfer queue then uploads, simply or in chunks. Its answer is read
 * through isConflicted, isFailed and getUploadResource.
 */
@SuppressWarnings("rawtypes")
public class CreateSingleFileOperation extends AbstractCreateFilesOperation {

    /**
     * Held only for getUploadResource; the name in the body is set once in the constructor.
     */
    private final String fileName;

    public CreateSingleFileOperation(String parentId, String fileName, long size, boolean retry,
                                     boolean isChunkedUpload, boolean isAutoUpload, AccountId accountId) {
        super(parentId, retry, accountId);
        this.fileName = fileName;
        // The upload type follows isChunkedUpload: CHUNKED when true, otherwise SIMPLE.
        builder().addFile(fileName, false, size, isChunkedUpload ? UploadType.CHUNKED : UploadType.SIMPLE);
        setIsAutomaticOperation(isAutoUpload);
    }

    public boolean isConflicted() {
        return isConflict(getPart());
    }

    public boolean isFailed() {
        ResponsePartialInfoCompact part = getPart();
        // A conflict is not counted as a failure, so for a non-null part at most one of isFailed
        // and isConflicted is true.
        return part == null || !isCreated(part) && !isConflict(part);
    }

    /**
     * @return the created file and its upload uri, or null if it was not created
     */
    public UploadResource getUploadResource() {
        ResponsePartialInfoCompact part = getPart();
        // A created file with no upload uri also gives null, because the upload would have nowhere
        // to go.
        if (!isCreated(part) || part.getUploadUri() == null) {
            return null;
        }
        return new UploadResource(part.getEntityString(), part.getUploadUri(), fileName);
    }

    private ResponsePartialInfoCompact getPart() {
        // A raw Map, because the class extends the parent raw; the cast is needed to read values
        // as parts.
        Map result = (Map) getResult();
        // Only the first part is read, since the body holds one file. A missing or empty result
        // gives null.
        return result == null || result.isEmpty() ? null : (ResponsePartialInfoCompact) result.values().iterator().next();
    }
}
