package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.network.responses.RestMessageHeaderResponse;

import java.util.Collection;

/**
 * What a sync changes in a folder: mails to add and to update (as the server sent them) and
 * mails to delete (local row ids).
 */
class SyncChangeSet {

    private final Collection<RestMessageHeaderResponse> messagesToInsert;
    private final Collection<RestMessageHeaderResponse> messagesToUpdate;
    private final Collection<Long> messagesToDelete;

    SyncChangeSet(Collection<RestMessageHeaderResponse> messagesToInsert,
                  Collection<RestMessageHeaderResponse> messagesToUpdate, Collection<Long> messagesToDelete) {
        this.messagesToInsert = messagesToInsert;
        this.messagesToUpdate = messagesToUpdate;
        this.messagesToDelete = messagesToDelete;
    }

    Collection<RestMessageHeaderResponse> getMessagesToInsert() {
        return messagesToInsert;
    }

    Collection<RestMessageHeaderResponse> getMessagesToUpdate() {
        return messagesToUpdate;
    }

    Collection<Long> getMessagesToDelete() {
        return messagesToDelete;
    }
}
