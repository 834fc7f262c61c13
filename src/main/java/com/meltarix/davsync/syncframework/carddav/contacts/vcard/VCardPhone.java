/*
 * Maps one vCard TEL property to the Phone contract. The number comes from the property's text
 * value or, when that is null, from its tel URI. Its TYPE parameters are folded into a single
 * Android phone type constant in three passes of falling priority: fax, then cell, then plain
 * home, work or other.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.contracts.contacts.Phone;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.parameter.TelephoneType;
import ezvcard.property.Telephone;

import java.util.List;
import java.util.Locale;

public final class VCardPhone implements Phone {
    private final Telephone phoneProperty;

    public VCardPhone(Telephone phoneProperty) {
        this.phoneProperty = phoneProperty;
    }

    @Override
    public String number() {
        // A TEL value can be stored as free text or as a URI; whenever the text is non-null, it is
        // the one used.
        return phoneProperty.getText() != null ? phoneProperty.getText() : phoneProperty.getUri().getNumber();
    }

    @Override
    public int type() {
        List<TelephoneType> types = phoneProperty.getTypes();

        // Fax outranks every other type, so TYPE=fax,cell,work yields TYPE_FAX_WORK and not a
        // mobile type.
        if (types.contains(TelephoneType.FAX)) {
            // In each pass the first HOME, WORK or OTHER in list order decides, and values are
            // compared after upper-casing in the English locale, so "home" and "Home" match alike.
            for (TelephoneType type : types) {
                switch (type.getValue().toUpperCase(Locale.ENGLISH)) {
                    case "HOME":
                        return CommonDataKinds.Phone.TYPE_FAX_HOME;
                    case "WORK":
                        return CommonDataKinds.Phone.TYPE_FAX_WORK;
                    case "OTHER":
                        return CommonDataKinds.Phone.TYPE_OTHER_FAX;
                }
            }
            return CommonDataKinds.Phone.TYPE_OTHER_FAX;
        }

        if (types.contains(TelephoneType.CELL)) {
            for (TelephoneType type : types) {
                switch (type.getValue().toUpperCase(Locale.ENGLISH)) {
                    case "HOME":
                        // A cell marked home maps to plain TYPE_MOBILE; only work has its own
                        // mobile constant here.
                        return CommonDataKinds.Phone.TYPE_MOBILE;
                    case "WORK":
                        return CommonDataKinds.Phone.TYPE_WORK_MOBILE;
                }
            }
            return CommonDataKinds.Phone.TYPE_MOBILE;
        }

        for (TelephoneType type : types) {
            switch (type.getValue().toUpperCase(Locale.ENGLISH)) {
                case "HOME":
                    return CommonDataKinds.Phone.TYPE_HOME;
                case "WORK":
                    return CommonDataKinds.Phone.TYPE_WORK;
                case "OTHER":
                    return CommonDataKinds.Phone.TYPE_OTHER;
            }
        }

        // If no recognized type is present, including when the TYPE list is empty, the result
        // falls back to TYPE_OTHER; TYPE=voice on its own gives TYPE_OTHER.
        return CommonDataKinds.Phone.TYPE_OTHER;
    }

    @Override
    public Id<Phone> id() {
        return TYPE.idOf(this);
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Entity && id().equals(((Entity<?>) other).id());
    }
}
