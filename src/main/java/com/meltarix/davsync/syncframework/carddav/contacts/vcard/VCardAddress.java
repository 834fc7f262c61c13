/*
 * Exposes an ez-vcard address property through the framework's Address contract, reading each
 * field straight from the wrapped property. type() turns the property's TYPE parameters into a
 * numeric code, and identity comes from TYPE.idOf, which equals and hashCode both delegate to.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Address;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.parameter.AddressType;

import java.util.Locale;

public final class VCardAddress implements Address {

    private final ezvcard.property.Address addressProperty;

    public VCardAddress(final ezvcard.property.Address address) {
        addressProperty = address;
    }

    @Override
    public String street() {
        return addressProperty.getStreetAddress();
    }

    @Override
    public String city() {
        return addressProperty.getLocality();
    }

    @Override
    public String postalCode() {
        return addressProperty.getPostalCode();
    }

    @Override
    public String region() {
        return addressProperty.getRegion();
    }

    @Override
    public String country() {
        return addressProperty.getCountry();
    }

    @Override
    public String pobox() {
        return addressProperty.getPoBox();
    }

    @Override
    public String neighbourhood() {
        return addressProperty.getExtendedAddress();
    }

    @Override
    public int type() {
        // 1 = home, 2 = work, 3 = other
        for (AddressType t : addressProperty.getTypes()) {
            // Matched case-insensitively, and the first WORK or HOME parameter decides. For
            // example, types [postal, work] give 2, while a property with both home and work
            // returns whichever comes first.
            switch (t.getValue().toUpperCase(Locale.ENGLISH)) {
                case "WORK":
                    return 2;
                case "HOME":
                    return 1;
            }
        }
        // No TYPE parameters, or only unrecognised ones, give 3.
        return 3;
    }

    @Override
    public Id<Address> id() {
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
