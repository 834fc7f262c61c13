/*
 * Declares a free-text note on a contact.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A note on a contact.
 */
public interface Note extends Entity<Note>
{
    Type<Note> TYPE = new Type<Note>()
    {
        @Override
        public Id<Note> idOf(Note node)
        {
            // There is no fixed key, so the id is built from the note text alone; edited text
            // gives an id built from a different value.
            return new ContentId<Note>(this, null, node.note());
        }


        @Override
        public String toString()
        {
            return "note";
        }
    };

    String note();
}
