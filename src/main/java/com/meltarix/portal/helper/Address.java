/*
 * Holds one mail address with an optional display name, and converts between it and header-style
 * address lists. Parsing runs through the platform RFC 822 tokenizer and drops entries with no
 * address. Formatting joins the friendly forms back into one string. unpack and getNames are plain
 * aliases of parseUnencoded and getFriendlyNames.
 */
package com.meltarix.portal.helper;

import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail address with its display name. Address lists are stored as the header text, such as
 * "Anna Example &lt;anna@example.com&gt;, bob@example.com".
 */
public class Address {

    private final String address;
    /**
     * Display name, which may be null or empty. Both display methods then fall back to the bare
     * address.
     */
    private final String personal;

    public Address(String address) {
        this(address, null);
    }

    public Address(String address, String personal) {
        this.address = address;
        this.personal = personal;
    }

    public String getAddress() {
        return address;
    }

    public String getPersonal() {
        return personal;
    }

    /**
     * The display name, or the address when there is none.
     */
    public String toFriendly() {
        return TextUtils.isEmpty(personal) ? address : personal;
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(personal) ? address : personal + " <" + address + ">";
    }

    /**
     * Parses an address list; entries without an address are left out.
     */
    public static Address[] parseUnencoded(String addressList) {
        final List<Address> addresses = new ArrayList<>();
        // A null or empty list gives an empty array, never null.
        if (!TextUtils.isEmpty(addressList)) {
            for (Rfc822Token token : Rfc822Tokenizer.tokenize(addressList)) {
                // Tokens without an address part are skipped, so the result can be shorter than
                // the token count.
                if (!TextUtils.isEmpty(token.getAddress())) {
                    addresses.add(new Address(token.getAddress(), token.getName()));
                }
            }
        }
        return addresses.toArray(new Address[0]);
    }

    /**
     * Reads an address list as stored in the mail database.
     */
    public static Address[] unpack(String storedList) {
        // Stored lists use the same header text, so reading them is ordinary parsing.
        return parseUnencoded(storedList);
    }

    /**
     * The friendly forms of the addresses, separated by ", ".
     */
    public static String getFriendlyNames(Address[] addresses) {
        final List<String> names = new ArrayList<>();
        for (Address address : addresses) {
            names.add(address.toFriendly());
        }
        return TextUtils.join(", ", names);
    }

    public static String getNames(Address[] addresses) {
        return getFriendlyNames(addresses);
    }
}
