/*
 * Writes a fixed set of property types as a DAV: prop element, with each property type as a child
 * element in the order given to the constructor. The element has no attributes, and the object is
 * its own serializer.
 */
package com.meltarix.davsync.davclient.model.webdav;

import com.meltarix.davsync.davclient.xml.AttributeWriter;
import com.meltarix.davsync.davclient.xml.ChildWriter;
import com.meltarix.davsync.davclient.xml.Serializer;

import java.io.IOException;

import org.dmfs.iterators.utils.SlimSet;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;

public final class ArrayPropTypes implements PropTypes, Serializer<PropTypes> {
    private final PropertyType<?>[] propertyTypes;


    public ArrayPropTypes(PropertyType<?> ... propertyTypes) {
        // Cloning the varargs array means later changes to the caller's array do not change what
        // gets written.
        this.propertyTypes = propertyTypes.clone();
    }


    @Override
    public QualifiedName qualifiedName() {
        return QualifiedName.get("DAV:", "prop");
    }


    @Override
    public void serializeChildren(ChildWriter writer, SerializerContext context) throws IOException,
            SerializerException
    {

        // skip duplicate property types
        SlimSet<PropertyType<?>> known = new SlimSet<PropertyType<?>>(propertyTypes.length * 2);

        for (PropertyType<?> type : propertyTypes) {
            // The add call is true only for a type not seen yet, so the types A, B, A write A then
            // B.
            if (known.add(type))
            {
                writer.write(type, context);
            }
        }
    }


    @Override
    public void serializeAttributes(AttributeWriter writer, SerializerContext context) {
    }


    @Override
    public Serializer<PropTypes> serializer()
    {
        return this;
    }
}
