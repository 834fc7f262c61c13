/*
 * Exposes the account's raw contacts as server-backed contacts keyed by resource path, plus one
 * sync token for the whole collection. Reads answer from the backend's own state. Changes to
 * contacts come back as OperationsBatches that the caller has to enqueue. Local contacts that
 * aren't on the server still have ids through id(Row), but they are left out of iteration and
 * contains.
 */
package com.meltarix.davsync.syncframework.android.backend;

import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * The raw contacts of one account in the contacts provider. It iterates the ids of the contacts that are on the
 * server; the id of a contact is the path of its vCard resource.
 */
public interface ContactsBackend extends Iterable<Id<Contact>>
{
    /**
     * @return The sync token of the server state that the contacts reflect, or {@code null}.
     */
    String syncToken();

    /**
     * Sets the sync token of the server state that the contacts reflect once the queued operations are applied.
     */
    void updateSyncToken(String syncToken);

    /**
     * @return whether a contact with the given id is on the server.
     */
    <V> boolean contains(Id<V> id);

    /**
     * @return The id of the given raw contact: the path of its resource, or for a contact that isn't on the server yet
     *         the name of the resource to create.
     */
    Id<Contact> id(Row rawContact);

    /**
     * The id must belong to a raw contact the backend knows, such as one from iteration or from
     * id(Row). Checking contains alone isn't enough for local contacts, since contains is false
     * for them.
     */
    AndroidContact contact(Id<Contact> id);

    /**
     * @return The contact of the given id, updated to the new id.
     */
    AndroidContact updatedContact(Id<Contact> id, Id<Contact> newId);

    /**
     * @return The operations that store the contact of the given id with the given entities, as it is on the server in
     *         the given version. An existing contact is replaced.
     */
    OperationsBatch putOperationsBatch(Id<Contact> id, String version, String uid, Iterable<Entity<?>> entities);

    /**
     * @return The operations that remove the contact of the given id from the device.
     */
    OperationsBatch deleteOperationsBatch(Id<Contact> id);
}
