/*
 * Declares a contact's company and job title.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The company and job title of a contact, a contact has one at most.
 */
public interface Organization extends Entity<Organization>
{
    Type<Organization> TYPE = new Type<Organization>()
    {
        @Override
        public Id<Organization> idOf(Organization node)
        {
            // The fixed key "organization" comes first, then company and title; type() is not part
            // of the id.
            return new ContentId<Organization>(this, "organization", node.company(), node.title());
        }


        @Override
        public String toString()
        {
            return "organization";
        }
    };

    String company();

    String title();

    int type();
}
