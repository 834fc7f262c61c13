/*
 * Ties the address-data property to VCard values: the value type is VCard, while the element name
 * is given by the caller and all else comes from TrivialPropertyType.
 */
package com.meltarix.davsync.davclient.model.carddav.propertytypes;

import com.meltarix.davsync.davclient.model.webdav.propertytypes.TrivialPropertyType;

import ezvcard.VCard;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * The type of the address-data property, the vCard of an address object resource.
 */
public final class AddressbookDataProperty extends TrivialPropertyType<VCard>
{
    public AddressbookDataProperty(QualifiedName qualifiedName)
    {
        super(qualifiedName);
    }
}
