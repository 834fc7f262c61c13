/*
 * Wraps one vCard URL property as a website entry of fixed type other and parses its value into a
 * java.net.URI on each call.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.provider.ContactsContract.CommonDataKinds;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.davsync.syncframework.contracts.contacts.Url;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import java.net.URI;

public final class VCardUrl implements Url {
    private final ezvcard.property.Url url;

    public VCardUrl(ezvcard.property.Url url) {
        this.url = url;
    }

    @Override
    public int type() {
        return CommonDataKinds.Website.TYPE_OTHER;
    }

    @Override
    @Nullable
    public URI uri() {
        try {
            // A value that is not a valid URI, such as one containing a space, makes URI.create
            // throw IllegalArgumentException, which is turned into null here.
            return URI.create(url.getValue());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    @NonNull
    public Id<Url> id() {
        return TYPE.idOf(this);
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
