/*
 * Declares a contact's birthday, identified by a fixed "birthday" key and its date.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.rfc5545.DateTime;

/**
 * The birthday of a contact, a contact has one at most.
 */
public interface Birthday extends Entity<Birthday>
{
    Type<Birthday> TYPE = new Type<Birthday>()
    {
        @Override
        public Id<Birthday> idOf(Birthday node)
        {
            // toAllDay drops any time of day, so a date with a time and the same date as all-day
            // give the same text; a missing date gives null.
            return new ContentId<Birthday>(this, "birthday", node.date() == null ? null : node.date().toAllDay().toString());
        }


        @Override
        public String toString()
        {
            return "birthday";
        }
    };

    DateTime date();
}
