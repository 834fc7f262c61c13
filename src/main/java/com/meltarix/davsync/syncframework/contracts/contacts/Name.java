/*
 * Declares a contact's name with its parts and display name.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The name of a contact, a contact has one at most.
 */
public interface Name extends Entity<Name>
{
    Type<Name> TYPE = new Type<Name>()
    {
        @Override
        public Id<Name> idOf(Name node)
        {
            // The fixed key "name" comes first, the same key that ID uses, followed by all six
            // name parts in order; any part may be null.
            return new ContentId<Name>(this, "name", node.prefix(), node.firstName(), node.middleName(), node.lastName(), node.suffix(), node.displayName());
        }


        @Override
        public String toString()
        {
            return "name";
        }
    };

    /**
     * Equal to the id of every name.
     */
    Id<Name> ID = new ContentId<Name>(TYPE, "name");

    String prefix();

    String firstName();

    String middleName();

    String lastName();

    String suffix();

    String displayName();
}
