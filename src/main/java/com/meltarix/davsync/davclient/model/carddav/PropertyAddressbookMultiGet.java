/*
 * Serialises the body of an addressbook-multiget report in the CardDAV namespace: first the prop
 * element naming the wanted properties, then one DAV href element per resource, in the set's
 * iteration order. It is its own Serializer, so XmlRequestEntity can write it from this object
 * alone.
 */
package com.meltarix.davsync.davclient.model.carddav;

import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.model.webdav.PropTypes;
import com.meltarix.davsync.davclient.xml.AttributeWriter;
import com.meltarix.davsync.davclient.xml.ChildWriter;
import com.meltarix.davsync.davclient.xml.Serializable;
import com.meltarix.davsync.davclient.xml.Serializer;

import java.io.IOException;
import java.net.URI;
import java.util.Set;

import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;

/**
 * The body of an addressbook-multiget report: the requested properties and the hrefs of the wanted resources.
 */
public final class PropertyAddressbookMultiGet implements Serializable<PropertyAddressbookMultiGet>, Serializer<PropertyAddressbookMultiGet>
{
    private final PropTypes properties;
    private final Set<URI> hrefs;


    public PropertyAddressbookMultiGet(PropTypes properties, Set<URI> hrefs)
    {
        this.properties = properties;
        this.hrefs = hrefs;
    }


    @Override
    public QualifiedName qualifiedName()
    {
        return QualifiedName.get("urn:ietf:params:xml:ns:carddav", "addressbook-multiget");
    }


    @Override
    public Serializer<PropertyAddressbookMultiGet> serializer()
    {
        return this;
    }


    @Override
    public void serializeChildren(ChildWriter writer, SerializerContext context) throws IOException, SerializerException
    {
        writer.write(properties, context);
        // An empty set writes no href at all; being a set, it holds no duplicate URIs.
        for (URI href : hrefs)
        {
            writer.write(WebDav.HREF, href, context);
        }
    }


    /**
     * The element has no attributes.
     */
    @Override
    public void serializeAttributes(AttributeWriter writer, SerializerContext context)
    {
    }
}
