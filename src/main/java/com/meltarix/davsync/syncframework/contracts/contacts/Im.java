/*
 * Declares an instant messaging address of a contact.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An instant messaging address of a contact, the protocol and type are those of ContactsContract.CommonDataKinds.Im.
 */
public interface Im extends Entity<Im>
{
    Type<Im> TYPE = new Type<Im>()
    {
        @Override
        public Id<Im> idOf(Im node)
        {
            // Built from the address and the protocol only; type() plays no part, so two entries
            // that differ only in type get ids from the same values.
            return new ContentId<Im>(this, null, node.address(), String.valueOf(node.protocol()));
        }


        @Override
        public String toString()
        {
            return "im";
        }
    };

    String address();

    int protocol();

    int type();
}
