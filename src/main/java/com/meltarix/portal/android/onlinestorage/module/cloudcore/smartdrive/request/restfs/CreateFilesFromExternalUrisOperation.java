/*
 * Creates several file entries in one request and reads the multi-status answer in two ways.
 * getUploadUris gives the place to send each file's content, and getConflictedFiles gives the
 * names that clashed. Both read getResult, so they return empty collections until an answer is
 * set. Each part is classified with the parent's isCreated and isConflict.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates files whose content is then uploaded from content uris of this device, and collects the
 * upload uri of each created file and the names that are taken.
 */
public class CreateFilesFromExternalUrisOperation extends AbstractCreateFilesOperation<ResponsePartialInfoCompact> {

    public CreateFilesFromExternalUrisOperation(String containerId, List<String> fileNames, boolean retry,
                                                AccountId accountId) {
        super(containerId, retry, accountId);
        // One body entry per given name, in list order.
        for (String fileName : fileNames) {
            builder().addUriFile(fileName);
        }
    }

    /**
     * @return the upload uri of each created file, by name
     */
    public Map<String, Uri> getUploadUris() {
        // LinkedHashMap keeps the parts in the order the result map returns them.
        Map<String, Uri> uploadUris = new LinkedHashMap<>();
        // Null until the request has an answer; both getters then return empty collections.
        if (getResult() != null) {
            for (Map.Entry<String, ResponsePartialInfoCompact> part : getResult().entrySet()) {
                // A created part without an upload uri is skipped, so the map can hold fewer
                // entries than created files. Example: three names, two created with uris and one
                // conflict give two uris and one conflicted name.
                if (isCreated(part.getValue()) && part.getValue().getUploadUri() != null) {
                    uploadUris.put(part.getKey(), Uri.parse(part.getValue().getUploadUri()));
                }
            }
        }
        return uploadUris;
    }

    /**
     * @return the names that a resource in the container already has
     */
    public List<String> getConflictedFiles() {
        List<String> conflicted = new ArrayList<>();
        if (getResult() != null) {
            for (Map.Entry<String, ResponsePartialInfoCompact> part : getResult().entrySet()) {
                // Only conflicts are listed; parts that failed in another way show up in neither
                // getter.
                if (isConflict(part.getValue())) {
                    conflicted.add(part.getKey());
                }
            }
        }
        return conflicted;
    }
}
