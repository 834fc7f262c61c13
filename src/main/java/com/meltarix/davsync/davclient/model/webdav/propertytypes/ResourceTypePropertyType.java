/*
 * Types a property whose value is a set of ResourceType values, such as BasicResourceType; the
 * element name comes from the caller and everything else from TrivialPropertyType.
 */
package com.meltarix.davsync.davclient.model.webdav.propertytypes;

import com.meltarix.davsync.davclient.model.webdav.ResourceType;

import java.util.Set;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * The type of a property whose value is the set of resource types of a resource.
 */
public final class ResourceTypePropertyType extends TrivialPropertyType<Set<ResourceType>>
{
    public ResourceTypePropertyType(QualifiedName qualifiedName)
    {
        super(qualifiedName);
    }
}
