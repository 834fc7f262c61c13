/*
 * Represents one category value of a vCard as a group membership, with equality and hashing based
 * on the id from TYPE.idOf.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

public class VCardGroupMembership implements GroupMembership {

    private final String groupName;

    public VCardGroupMembership(final String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Entity && id().equals(((Entity) o).id());
    }

    @Override
    public String groupName() {
        return groupName;
    }

    @Override
    public Id<GroupMembership> id() {
        return TYPE.idOf(this);
    }

}
