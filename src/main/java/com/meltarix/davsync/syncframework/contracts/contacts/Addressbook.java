/*
 * Declares the address book node type and the one fixed id an address book can be referred to by.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An address book, a {@link Directory} of {@link Contact}s.
 */
public interface Addressbook extends Directory<Addressbook>
{
    Type<Addressbook> TYPE = new Type<Addressbook>()
    {
        @Override
        public Id<Addressbook> idOf(Addressbook node)
        {
            // The id comes from the node itself, not from its content.
            return node.id();
        }


        @Override
        public String toString()
        {
            return "addressbook";
        }
    };

    /**
     * A fixed id with the text "addressbook", usable wherever an address book id is needed without
     * a node at hand.
     */
    Id<Addressbook> ID = new StringId<Addressbook>(TYPE, "addressbook");
}
