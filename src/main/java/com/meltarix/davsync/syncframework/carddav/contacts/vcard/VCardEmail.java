/*
 * Exposes an ez-vcard email property through the framework's Email contract. type() turns its TYPE
 * parameters into a numeric code, and equals and hashCode compare by the id from TYPE.idOf.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Email;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.parameter.EmailType;

import java.util.Locale;

public final class VCardEmail implements Email {

    private final ezvcard.property.Email email;

    public VCardEmail(final ezvcard.property.Email email) {
        this.email = email;
    }

    @Override
    public String address() {
        return email.getValue();
    }

    @Override
    public int type() {
        // 1 = home, 2 = work, 3 = other, 4 = mobile
        for (EmailType t : email.getTypes()) {
            // The first WORK, HOME or MOBILE parameter, matched case-insensitively, decides; for
            // example, [internet, Home] gives 1.
            switch (t.getValue().toUpperCase(Locale.ENGLISH)) {
                case "WORK":
                    return 2;
                case "HOME":
                    return 1;
                case "MOBILE":
                    return 4;
            }
        }
        return 3;
    }

    @Override
    public Id<Email> id() {
        return TYPE.idOf(this);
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
