/*
 * Wraps one vCard NICKNAME property as a Nickname entity whose text holds all of the property's
 * values in one string.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.davsync.syncframework.contracts.contacts.Nickname;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

public final class VCardNickname implements Nickname {
    private final ezvcard.property.Nickname nickname;

    public VCardNickname(ezvcard.property.Nickname nickname) {
        this.nickname = nickname;
    }

    @Override
    @NonNull
    public Id<Nickname> id() {
        return TYPE.idOf(this);
    }

    @Override
    @Nullable
    public String nickname() {
        // Values are joined with commas and no spaces, so ["Bob", "Bobby"] becomes "Bob,Bobby"; an
        // empty list gives an empty string, not null.
        return TextUtils.join(",", nickname.getValues());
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
