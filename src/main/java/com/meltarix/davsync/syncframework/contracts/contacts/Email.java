/*
 * Declares an email address of a contact, identified by its address and type.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An email address of a contact; type: 1 home, 2 work, 3 other, 4 mobile.
 */
public interface Email extends Entity<Email>
{
    Type<Email> TYPE = new Type<Email>()
    {
        @Override
        public Id<Email> idOf(Email node)
        {
            // There is no fixed key, so the id comes from content only; for example, type 2 is
            // passed as the text "2" after the address.
            return new ContentId<Email>(this, null, node.address(), String.valueOf(node.type()));
        }


        @Override
        public String toString()
        {
            return "email";
        }
    };

    String address();

    int type();
}
