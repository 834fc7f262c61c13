/*
 * Types a property whose value is a set of URIs; the element name comes from the caller and
 * everything else from TrivialPropertyType.
 */
package com.meltarix.davsync.davclient.model.webdav.propertytypes;

import java.net.URI;
import java.util.Set;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * The type of a property whose value is a set of hrefs.
 */
public final class HrefSetPropertyType extends TrivialPropertyType<Set<URI>>
{
    public HrefSetPropertyType(QualifiedName qualifiedName)
    {
        super(qualifiedName);
    }
}
