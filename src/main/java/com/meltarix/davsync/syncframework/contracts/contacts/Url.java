/*
 * Declares a web site of a contact.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import java.net.URI;

/**
 * A web site of a contact, the type is that of ContactsContract.CommonDataKinds.Website.
 */
public interface Url extends Entity<Url>
{
    Type<Url> TYPE = new Type<Url>()
    {
        @Override
        public Id<Url> idOf(Url node)
        {
            // Built from the URI text only, with null for a missing URI; type() is not part of the
            // id.
            return new ContentId<Url>(this, null, node.uri() == null ? null : node.uri().toString());
        }


        @Override
        public String toString()
        {
            return "url";
        }
    };

    URI uri();

    int type();
}
