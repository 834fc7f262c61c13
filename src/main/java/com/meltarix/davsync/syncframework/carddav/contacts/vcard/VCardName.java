/*
 * Exposes the name fields of a whole vCard through the Name contract by reading its N (structured
 * name) and FN (formatted name) properties again on every call instead of caching them.
 * Multi-valued parts such as prefixes, middle names and suffixes are joined with single spaces.
 * Every getter returns null when the property it needs is absent.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.davsync.syncframework.contracts.contacts.Name;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.VCard;
import ezvcard.property.FormattedName;
import ezvcard.property.StructuredName;

public final class VCardName implements Name {
    /**
     * The whole card is held so that each getter can look up the property of its type when it is
     * called.
     */
    private final VCard vCard;

    public VCardName(VCard vCard) {
        this.vCard = vCard;
    }

    @Override
    @NonNull
    public Id<Name> id() {
        return TYPE.idOf(this);
    }

    @Override
    @Nullable
    public String prefix() {
        StructuredName name = vCard.getProperty(StructuredName.class);
        // An empty prefix list gives null, not an empty string; two prefixes "Dr." and "Prof."
        // give "Dr. Prof.".
        return (name == null || name.getPrefixes().isEmpty()) ? null : TextUtils.join(" ", name.getPrefixes());
    }

    @Override
    @Nullable
    public String firstName() {
        StructuredName name = vCard.getProperty(StructuredName.class);
        // Given and family names are passed through unchanged, so they can be null even when the N
        // property exists.
        return name == null ? null : name.getGiven();
    }

    @Override
    @Nullable
    public String middleName() {
        StructuredName name = vCard.getProperty(StructuredName.class);
        return (name == null || name.getAdditionalNames().isEmpty()) ? null : TextUtils.join(" ", name.getAdditionalNames());
    }

    @Override
    @Nullable
    public String lastName() {
        StructuredName name = vCard.getProperty(StructuredName.class);
        return name == null ? null : name.getFamily();
    }

    @Override
    @Nullable
    public String suffix() {
        StructuredName name = vCard.getProperty(StructuredName.class);
        return (name == null || name.getSuffixes().isEmpty()) ? null : TextUtils.join(" ", name.getSuffixes());
    }

    @Override
    @Nullable
    public String displayName() {
        FormattedName name = vCard.getProperty(FormattedName.class);
        return name == null ? null : name.getValue();
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Any Entity with an equal id is equal, whatever its class, which matches hashCode because
        // it also uses id().
        return other instanceof Entity && id().equals(((Entity<?>) other).id());
    }
}
