/*
 * Exposes Address's static parsing and friendly-name formatting as instance methods, so the class
 * can be supplied through injection.
 */
package com.meltarix.portal.helper;

import javax.inject.Inject;

public class AddressWrapper {

    @Inject
    public AddressWrapper() {
        //empty constructor
    }

    public Address[] parseUnencoded(String addressList) {
        return Address.parseUnencoded(addressList);
    }

    public String getFriendlyNames(Address[] addresses) {
        return Address.getFriendlyNames(addresses);
    }
}
