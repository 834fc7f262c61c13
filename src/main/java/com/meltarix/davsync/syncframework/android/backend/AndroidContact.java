/*
 * A view of one raw contact for syncing: its server identity, its data as entities, and operations
 * that relink it to or detach it from the server. Methods here only build batches; a caller must
 * enqueue them and get them applied.
 */
package com.meltarix.davsync.syncframework.android.backend;

import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;

/**
 * A raw contact of the contacts provider.
 */
public interface AndroidContact
{
    /**
     * @return The version (ETag) of the contact on the server, or {@code null}.
     */
    String remoteVersion();

    /**
     * @return The UID of the contact.
     */
    String uid();

    /**
     * @return The path of the resource of the contact (for a new contact the name of the resource to create).
     */
    String source();

    /**
     * Gives the contact's entities and what changed in them since the last sync.
     */
    ContactData contactData();

    /**
     * @return The operations that make the contact a contact that isn't on the server.
     */
    OperationsBatch resetContactIdentifier();

    /**
     * @return The operations that store the source, the given remote version and (unless {@code null}) the given UID,
     *         and mark the contact as synced.
     */
    OperationsBatch updateOperationsBatch(String remoteVersion, String uid);
}
