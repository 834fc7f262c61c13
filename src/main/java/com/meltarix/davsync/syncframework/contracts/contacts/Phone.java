/*
 * Declares a phone number of a contact.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A phone number of a contact, the type is that of ContactsContract.CommonDataKinds.Phone.
 */
public interface Phone extends Entity<Phone>
{
    Type<Phone> TYPE = new Type<Phone>()
    {
        @Override
        public Id<Phone> idOf(Phone node)
        {
            // There is no fixed key: the number is followed by the type as text, for example type
            // 2 becomes "2", so the same number with two types gives ids built from different
            // values.
            return new ContentId<Phone>(this, null, node.number(), String.valueOf(node.type()));
        }


        @Override
        public String toString()
        {
            return "phone";
        }
    };

    String number();

    int type();
}
