/*
 * Sends a Serializable XML object as an application/xml UTF-8 request body by serializing it
 * straight onto the output stream. writeContent registers an element descriptor for the object's
 * qualified name, bound to a SerializeableObjectBuilder, and hands it to XmlObjectSerializer. The
 * builder then has the object's own serializer emit its attributes and children. Nested
 * Serializable children get their own descriptor and builder in the same way, so the tree is
 * written recursively. Serializer failures reach the caller as IOException.
 */
package com.meltarix.davsync.davclient.http.requestentities;

import com.meltarix.davsync.davclient.xml.AttributeWriter;
import com.meltarix.davsync.davclient.xml.ChildWriter;
import com.meltarix.davsync.davclient.xml.Serializable;

import java.io.IOException;
import java.io.OutputStream;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StructuredMediaType;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.XmlContext;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;
import org.dmfs.xmlobjects.serializer.XmlObjectSerializer;

/**
 * An implementation of {@link org.dmfs.httpessentials.client.HttpRequestEntity} that is used to send XML requests to
 * the DAV server.
 *
 */
public final class XmlRequestEntity implements HttpRequestEntity
{

    /**
     * The charset parameter is UTF-8, and writeContent also uses it as the output encoding.
     */
    private static final MediaType APPLICATION_XML = new StructuredMediaType("application", "xml", "UTF-8");

    private final Serializable<?> xml;


    public XmlRequestEntity(Serializable<?> xml)
    {
        this.xml = xml;
    }


    @Override
    public MediaType contentType()
    {
        return APPLICATION_XML;
    }


    @Override
    public long contentLength()
    {
        // unknown, the content is streamed
        return -1;
    }


    @Override
    public void writeContent(OutputStream outputStream) throws IOException
    {
        XmlObjectSerializer serializer = new XmlObjectSerializer();
        try
        {
            // Each call registers its descriptor in a new XmlContext, so registrations from one
            // write are not shared with another.
            XmlContext xmlContext = new XmlContext();
            ElementDescriptor<Serializable<?>> elementDescriptor =
                    ElementDescriptor.register(xml.qualifiedName(), new SerializeableObjectBuilder(), xmlContext);
            SerializerContext serializerContext = new SerializerContext(xmlContext);
            // charset("UTF-8") yields the media type's charset parameter, falling back to the
            // given default. Because the constant declares UTF-8, the output is always UTF-8.
            serializer.setOutput(serializerContext, outputStream, APPLICATION_XML.charset("UTF-8"));
            serializer.serialize(serializerContext, elementDescriptor, xml);
        }
        catch (SerializerException e)
        {
            // writeContent may only throw IOException, so serializer failures are wrapped to fit
            // that signature.
            throw new IOException("Can't serialize XML entity", e);
        }
    }

    /**
     * Bridges xmlobjects serialization to the Serializable interface. The descriptor only names
     * the element, while attributes and children come from current.serializer().
     */
    private final static class SerializeableObjectBuilder extends AbstractObjectBuilder<Serializable<?>>
    {

        @Override
        public void writeAttributes(ElementDescriptor<Serializable<?>> elementDescriptor, Serializable<?> current,
                XmlObjectSerializer.IXmlAttributeWriter writer, SerializerContext context)
                throws SerializerException, IOException
        {
            AttributeWriter attributeWriter = new AttributeWriter()
            {
            };
            current.serializer().serializeAttributes(attributeWriter, context);

        }


        @Override
        public void writeChildren(final ElementDescriptor<Serializable<?>> elementDescriptor, Serializable<?> current,
                final XmlObjectSerializer.IXmlChildWriter writer, SerializerContext context)
                throws SerializerException, IOException
        {
            ChildWriter childWriter = new ChildWriter()
            {

                // A child that already has a descriptor is handed directly to the library's child
                // writer.
                @Override
                public <T> void write(ElementDescriptor<T> elementDescriptor, T value, SerializerContext childContext)
                        throws IOException, SerializerException
                {
                    writer.writeChild(elementDescriptor, value, childContext);
                }


                @Override
                public <T> void write(Serializable<T> serializable, SerializerContext serializerContext)
                        throws IOException, SerializerException
                {
                    // A nested Serializable is registered under its own qualified name in a new
                    // context, with a new builder. Writing it therefore calls back into
                    // writeChildren for its content, giving the recursion.
                    XmlContext xmlContext = new XmlContext();
                    ElementDescriptor<Serializable<?>> elementDescriptor2 =
                            ElementDescriptor.register(serializable.qualifiedName(),
                                    new SerializeableObjectBuilder(), xmlContext);
                    writer.writeChild(elementDescriptor2, serializable, serializerContext);
                }


                @Override
                public void write(String text, SerializerContext context) throws IOException, SerializerException
                {
                    writer.writeText(text, context);
                }
            };

            // Children appear in the output in the order the object's serializer calls the three
            // write methods.
            current.serializer().serializeChildren(childWriter, context);

        }

    }
}
