/*
 * Splits writing an element's body into two callbacks, one for attributes and one for children.
 * Both get a writer and the shared serializer context, and either may fail with IOException or
 * SerializerException.
 */
package com.meltarix.davsync.davclient.xml;

import java.io.IOException;

import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;

/**
 * Writes the attributes and children of a {@link Serializable}.
 *
 * @param <T>
 *            The type of the serialized object.
 */
public interface Serializer<T>
{
    void serializeChildren(ChildWriter writer, SerializerContext context) throws IOException, SerializerException;

    void serializeAttributes(AttributeWriter writer, SerializerContext context) throws IOException, SerializerException;
}
