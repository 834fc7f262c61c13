/*
 * Writes a DAV: propfind element that has no attributes and holds one child, the PropTypes given
 * at construction. The child writes its own element, such as a DAV: prop list.
 */
package com.meltarix.davsync.davclient.model.webdav;

import com.meltarix.davsync.davclient.xml.AttributeWriter;
import com.meltarix.davsync.davclient.xml.ChildWriter;
import com.meltarix.davsync.davclient.xml.Serializer;

import java.io.IOException;

import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;

public final class PropertyPropFind implements PropFind, Serializer<PropFind>
{
    private final PropTypes properties;


    public PropertyPropFind(PropTypes properties)
    {
        this.properties = properties;
    }


    @Override
    public QualifiedName qualifiedName()
    {
        return QualifiedName.get("DAV:", "propfind");
    }


    @Override
    public void serializeChildren(ChildWriter writer, SerializerContext context) throws IOException,
            SerializerException {
        // The child's own serializer writes its element and its contents inside propfind.
        writer.write(properties, context);
    }


    @Override
    public void serializeAttributes(AttributeWriter writer, SerializerContext context) {
    }


    @Override
    public Serializer<PropFind> serializer()
    {
        // The object is its own serializer, so serializing a PropertyPropFind runs the methods
        // above.
        return this;
    }
}
