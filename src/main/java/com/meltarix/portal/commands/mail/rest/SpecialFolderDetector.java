/*
 * Walks a tree of folder responses depth first and records, for each folder type it meets, the
 * full name of the first folder carrying that type.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.responses.RestFolderResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Finds the special folders (inbox, drafts, sent, ...) in the server's folder tree.
 */
public class SpecialFolderDetector {

    @Inject
    public SpecialFolderDetector() {
    }

    /**
     * @return the full name of each special folder by its type (INBOX, DRAFTS, SENT, TRASH, SPAM,
     * OUTBOX, ARCHIV); the first folder of a type wins, user folders are left out
     */
    public Map<String, String> detectSpecialFolders(List<RestFolderResponse> folders) {
        Map<String, String> specialFolders = new HashMap<>();
        collect(folders, specialFolders);
        return specialFolders;
    }

    private void collect(List<RestFolderResponse> folders, Map<String, String> specialFolders) {
        for (RestFolderResponse folder : folders) {
            // Parents are checked before their children, so a top-level folder of type INBOX wins
            // over a nested one of the same type; a null type and USER_DEFINED are both skipped.
            String type = folder.getAttribute().getFolderType();
            if (type != null && !"USER_DEFINED".equals(type) && !specialFolders.containsKey(type)) {
                specialFolders.put(type, folder.getAttribute().getFolderFullname());
            }
            // Recurses for every folder, special or not, so getFolders() and getFolder() must give
            // a list, possibly empty, at each level.
            collect(folder.getFolders().getFolder(), specialFolders);
        }
    }
}
