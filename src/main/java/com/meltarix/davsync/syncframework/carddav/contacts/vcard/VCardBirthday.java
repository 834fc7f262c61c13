package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Birthday;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.TimeZone;

import org.dmfs.rfc5545.DateTime;

/**
 * Wraps an ezvcard Birthday so it can be read as a Birthday entity.
 */
public final class VCardBirthday implements Birthday {

    private final ezvcard.property.Birthday birthday;

    public VCardBirthday(final ezvcard.property.Birthday birthday) {
        this.birthday = birthday;
    }

    @Override
    public Id<Birthday> id() {
        return TYPE.idOf(this);
    }

    @Override
    public DateTime date() {
        // Interpreted in the device's default time zone. A birthday with no full date, such as a
        // text-only one or one without a year, has no date.
        return birthday.getDate() == null ? null : new DateTime(TimeZone.getDefault(), birthday.getDate().getTime());
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Entity && id().equals(((Entity) o).id());
    }

}
