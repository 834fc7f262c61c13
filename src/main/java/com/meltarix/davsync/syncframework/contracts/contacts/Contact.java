/*
 * Declares the contact node type; a contact is a directory of entities that supplies its own id.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A contact, a {@link Directory} of entities such as {@link Name}, {@link Phone} or {@link Email}. Its {@link Id} is
 * the path of the contact's vCard resource.
 */
public interface Contact extends Directory<Contact>
{
    Type<Contact> TYPE = new Type<Contact>()
    {
        @Override
        public Id<Contact> idOf(Contact node)
        {
            // Returns the node's own id, which for CardDAV contacts is the resource path or the
            // relative name of the resource to create.
            return node.id();
        }


        @Override
        public String toString()
        {
            return "contact";
        }
    };
}
