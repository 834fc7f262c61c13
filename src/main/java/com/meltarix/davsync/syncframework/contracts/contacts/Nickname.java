/*
 * Declares a contact's nickname, identified by a fixed "nickname" key and its text.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The nickname of a contact, a contact has one at most.
 */
public interface Nickname extends Entity<Nickname>
{
    Type<Nickname> TYPE = new Type<Nickname>()
    {
        @Override
        public Id<Nickname> idOf(Nickname node)
        {
            // The fixed key comes before the value, as for the other entities a contact has at
            // most one of.
            return new ContentId<Nickname>(this, "nickname", node.nickname());
        }


        @Override
        public String toString()
        {
            return "nickname";
        }
    };

    String nickname();
}
