/*
 * Declares a contact's membership in a named group, identified by the group name alone.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The membership of a contact in the group of the given name.
 */
public interface GroupMembership extends Entity<GroupMembership>
{
    Type<GroupMembership> TYPE = new Type<GroupMembership>()
    {
        // Uses a StringId over the group name rather than a ContentId, so no fixed key and no
        // other field takes part.
        @Override
        public Id<GroupMembership> idOf(GroupMembership node)
        {
            // the group name is the whole content; ContactsContractSource finds memberships by this hash
            return new StringId<GroupMembership>(this, node.groupName());
        }


        @Override
        public String toString()
        {
            return "groupmembership";
        }
    };

    /**
     * Both the id and the membership rest on this name, so a renamed group gives an id built from
     * a different value.
     */
    String groupName();
}
