/*
 * Compares resource types by qualified name alone, keeping hashCode and equals consistent so the
 * types work in sets such as the value of ResourceTypePropertyType; toString gives that name.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * A {@link ResourceType} given by the name of its element; equal to every {@link BasicResourceType} of the same name.
 */
public final class BasicResourceType implements ResourceType
{
    private final QualifiedName name;


    public BasicResourceType(QualifiedName name)
    {
        this.name = name;
    }


    @Override
    public int hashCode()
    {
        return name.hashCode();
    }


    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof BasicResourceType && name.equals(((BasicResourceType) obj).name);
    }


    @Override
    public String toString()
    {
        return name.toString();
    }
}
