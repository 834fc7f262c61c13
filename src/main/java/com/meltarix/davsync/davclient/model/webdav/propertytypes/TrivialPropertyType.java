/*
 * Describes a WebDAV property by its qualified name alone and acts as its own serializer. A
 * request therefore writes an element of that name with no attributes and no children. The type
 * parameter T is only carried along; nothing here reads or builds values of it.
 */
package com.meltarix.davsync.davclient.model.webdav.propertytypes;

import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.xml.AttributeWriter;
import com.meltarix.davsync.davclient.xml.ChildWriter;
import com.meltarix.davsync.davclient.xml.Serializer;

import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.serializer.SerializerContext;

/**
 * A {@link PropertyType} of the given name; in a request it is an empty element. The values are parsed by the
 * descriptor that {@link com.meltarix.davsync.davclient.WebDav} registers under the same name.
 *
 * @param <T>
 *            The type of the values.
 */
public class TrivialPropertyType<T> implements PropertyType<T>, Serializer<PropertyType<T>>
{
    private final QualifiedName qualifiedName;


    public TrivialPropertyType(QualifiedName qualifiedName)
    {
        this.qualifiedName = qualifiedName;
    }


    @Override
    public final QualifiedName qualifiedName()
    {
        return qualifiedName;
    }


    /**
     * Returns this instance, which is why the class implements Serializer as well as PropertyType.
     */
    @Override
    public final Serializer<PropertyType<T>> serializer()
    {
        return this;
    }


    /**
     * Writes nothing, so the element stays empty; the same holds for attributes below.
     */
    @Override
    public final void serializeChildren(ChildWriter writer, SerializerContext context)
    {
    }


    @Override
    public final void serializeAttributes(AttributeWriter writer, SerializerContext context)
    {
    }


    @Override
    public String toString()
    {
        return qualifiedName.toString();
    }
}
