package org.dmfs.android.syncstate;

import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.XmlContext;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;
import org.dmfs.xmlobjects.pull.XmlObjectPull;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;
import org.dmfs.xmlobjects.pull.XmlPath;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;
import org.dmfs.xmlobjects.serializer.XmlObjectSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the org.dmfs android-syncstate library (not served by a registry): a {@link SyncState} that keeps its
 * values as one small XML document, {@code <syncstate>} with one child element per value, written by the element
 * descriptor of the value. Subclasses say where the document is kept.
 */
public abstract class BaseXmlSyncState implements SyncState
{
    private final static ElementDescriptor<Map<ElementDescriptor<?>, Object>> SYNC_STATE = ElementDescriptor.register(
            QualifiedName.get("http://dmfs.org/ns/syncstate", "syncstate"), new StateBuilder());

    private final Map<ElementDescriptor<?>, Object> values = new LinkedHashMap<>();

    private XmlContext xmlContext;


    /**
     * @return the stored document, or {@code null} if there is none yet.
     */
    protected abstract byte[] loadData() throws IOException;


    /**
     * Stores the document; {@code asSyncAdapter} says whether the store is written on behalf of a sync adapter.
     */
    protected abstract void storeData(byte[] data, boolean asSyncAdapter) throws IOException;


    @Override
    public void load(XmlContext xmlContext) throws IOException
    {
        this.xmlContext = xmlContext;
        values.clear();
        byte[] data = loadData();
        if (data == null || data.length == 0)
        {
            return;
        }
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new ByteArrayInputStream(data), "UTF-8");
            XmlObjectPull pull = new XmlObjectPull(parser);
            pull.setContext(xmlContext);
            Map<ElementDescriptor<?>, Object> stored = pull.pull(SYNC_STATE, null, new XmlPath());
            if (stored != null)
            {
                values.putAll(stored);
            }
        }
        catch (XmlPullParserException | XmlObjectPullParserException e)
        {
            throw new IOException("Can't read sync state", e);
        }
    }


    @Override
    public void store() throws IOException
    {
        store(xmlContext, true);
    }


    public void store(XmlContext xmlContext, boolean asSyncAdapter) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            SerializerContext serializerContext = new SerializerContext(xmlContext);
            XmlObjectSerializer serializer = new XmlObjectSerializer();
            serializer.setOutput(serializerContext, out, "UTF-8");
            serializer.serialize(serializerContext, SYNC_STATE, values);
        }
        catch (SerializerException e)
        {
            throw new IOException("Can't write sync state", e);
        }
        storeData(out.toByteArray(), asSyncAdapter);
    }


    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(ElementDescriptor<T> descriptor)
    {
        return (T) values.get(descriptor);
    }


    @Override
    public <T> void set(ElementDescriptor<T> descriptor, T value)
    {
        if (value == null)
        {
            values.remove(descriptor);
        }
        else
        {
            values.put(descriptor, value);
        }
    }


    /**
     * Collects the values of the children of {@code <syncstate>} and writes them back.
     */
    private final static class StateBuilder extends AbstractObjectBuilder<Map<ElementDescriptor<?>, Object>>
    {
        @Override
        public Map<ElementDescriptor<?>, Object> get(ElementDescriptor<Map<ElementDescriptor<?>, Object>> descriptor,
                Map<ElementDescriptor<?>, Object> recycle, ParserContext context)
        {
            return new LinkedHashMap<>();
        }


        @Override
        public <V> Map<ElementDescriptor<?>, Object> update(ElementDescriptor<Map<ElementDescriptor<?>, Object>> descriptor,
                Map<ElementDescriptor<?>, Object> object, ElementDescriptor<V> childDescriptor, V child, ParserContext context)
        {
            if (child != null)
            {
                object.put(childDescriptor, child);
            }
            return object;
        }


        @SuppressWarnings("unchecked")
        @Override
        public void writeChildren(ElementDescriptor<Map<ElementDescriptor<?>, Object>> descriptor, Map<ElementDescriptor<?>, Object> object,
                XmlObjectSerializer.IXmlChildWriter childWriter, SerializerContext context) throws SerializerException, IOException
        {
            for (Map.Entry<ElementDescriptor<?>, Object> entry : object.entrySet())
            {
                childWriter.writeChild((ElementDescriptor<Object>) entry.getKey(), entry.getValue(), context);
            }
        }
    }
}
