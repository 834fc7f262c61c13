/*
 * Types a property whose value is one URI; the element name comes from the caller and everything
 * else from TrivialPropertyType.
 */
package com.meltarix.davsync.davclient.model.webdav.propertytypes;

import java.net.URI;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * The type of a property whose value is a single href.
 */
public final class HrefPropertyType extends TrivialPropertyType<URI>
{
    public HrefPropertyType(QualifiedName qualifiedName)
    {
        super(qualifiedName);
    }
}
