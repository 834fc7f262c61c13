/*
 * Exposes a vCard UID property, which may be null, as a Uid entity.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.UUID;

public final class VCardUid implements Uid {
    private final ezvcard.property.Uid uid;

    public VCardUid(ezvcard.property.Uid uid) {
        this.uid = uid;
    }

    @Override
    @NonNull
    public Id<Uid> id() {
        return TYPE.idOf(this);
    }

    @Override
    @Nullable
    public String uid() {
        // With no UID property, each call generates a new random UUID, so repeated calls on the
        // same object return different strings.
        return uid == null ? UUID.randomUUID().toString() : uid.getValue();
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return other instanceof Entity && id().equals(((Entity<?>) other).id());
    }
}
