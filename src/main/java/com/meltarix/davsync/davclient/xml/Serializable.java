/*
 * Pairs an element name with the serializer for that element's body, so a ChildWriter can write
 * the object as a child element.
 */
package com.meltarix.davsync.davclient.xml;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * An object that can be written as an XML element of the given name.
 *
 * @param <T>
 *            The type of the object.
 */
public interface Serializable<T>
{
    QualifiedName qualifiedName();

    /**
     * @return The {@link Serializer} that writes the attributes and children of the element.
     */
    Serializer<T> serializer();
}
