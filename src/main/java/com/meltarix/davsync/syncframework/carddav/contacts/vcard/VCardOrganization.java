/*
 * Combines a vCard ORG property and a TITLE property, either of which may be null, into one
 * Organization entity with a fixed custom type.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.davsync.syncframework.contracts.contacts.Organization;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.property.Title;

public class VCardOrganization implements Organization {
    private final ezvcard.property.Organization organization;
    private final Title title;

    public VCardOrganization(ezvcard.property.Organization organization, Title title) {
        this.organization = organization;
        this.title = title;
    }

    @Override
    public int type() {
        return CommonDataKinds.Organization.TYPE_CUSTOM;
    }

    @Override
    @NonNull
    public Id<Organization> id() {
        return TYPE.idOf(this);
    }

    @Override
    @Nullable
    public String company() {
        // A missing ORG gives an empty string rather than null; otherwise the organization name
        // and units are joined with commas, so ["Acme", "Sales"] becomes "Acme,Sales".
        return organization == null ? "" : TextUtils.join(",", organization.getValues());
    }

    @Override
    @Nullable
    public String title() {
        // A missing TITLE likewise gives an empty string, not null.
        return title == null ? "" : title.getValue();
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
