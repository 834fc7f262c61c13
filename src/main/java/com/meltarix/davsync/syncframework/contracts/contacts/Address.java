/*
 * Declares a postal address whose TYPE builds the id from all seven text fields plus the type
 * number, with no fixed key.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A postal address of a contact; type: 1 home, 2 work, 3 other.
 */
public interface Address extends Entity<Address>
{
    Type<Address> TYPE = new Type<Address>()
    {
        @Override
        public Id<Address> idOf(Address node)
        {
            // Example: type 2 is passed as the text "2" after the street, city and other fields; a
            // null field is passed as null.
            return new ContentId<Address>(this, null, node.street(), node.city(), node.postalCode(), node.region(), node.country(), node.pobox(), node.neighbourhood(), String.valueOf(node.type()));
        }


        @Override
        public String toString()
        {
            return "address";
        }
    };

    String street();

    String city();

    String postalCode();

    String region();

    String country();

    String pobox();

    String neighbourhood();

    int type();
}
