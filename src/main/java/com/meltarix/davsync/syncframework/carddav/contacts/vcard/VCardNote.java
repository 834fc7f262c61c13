/*
 * Wraps one vCard NOTE property as a Note entity and passes its text through unchanged.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.davsync.syncframework.contracts.contacts.Note;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

public final class VCardNote implements Note {
    private final ezvcard.property.Note note;

    public VCardNote(ezvcard.property.Note note) {
        this.note = note;
    }

    @Override
    @NonNull
    public Id<Note> id() {
        return TYPE.idOf(this);
    }

    @Override
    @Nullable
    public String note() {
        return note.getValue();
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Two entities are equal when their ids match, whatever their concrete class, which keeps
        // this consistent with hashCode.
        return other instanceof Entity && id().equals(((Entity<?>) other).id());
    }
}
