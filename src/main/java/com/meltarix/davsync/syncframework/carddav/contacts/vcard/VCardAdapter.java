/*
 * Exposes a vCard as a set of contact entities that can be looked up, removed by Id or HashId, and
 * added or replaced, with each change written into the vCard.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * A vCard seen as the entities of a contact; changes go straight into the vCard.
 */
public interface VCardAdapter extends Iterable<Entity<?>>
{
    <T> boolean contains(Id<T> id);

    void delete(Id<?> id);

    void delete(HashId id);

    /**
     * Adds the entity or replaces the one with the same id.
     */
    <T> void update(Entity<T> entity);
}
