/*
 * Binds the JSON "contact" array to a list of Contact objects; when the property is absent,
 * getContact returns the initial empty list.
 */
package com.meltarix.portal.coms.rest.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the address book as the contacts (Coms) service lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contacts {

    @JsonProperty("contact")
    private List<Contact> contact = new ArrayList<>();

    public List<Contact> getContact() {
        return contact;
    }
}
