package com.meltarix.davsync.davclient.xml;

import java.io.IOException;

import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;

/**
 * Writes the children of an XML element.
 */
public interface ChildWriter
{
    /**
     * Writes a child element with a registered descriptor.
     */
    <T> void write(ElementDescriptor<T> elementDescriptor, T value, SerializerContext context) throws IOException, SerializerException;

    /**
     * Writes a child element that serializes itself.
     */
    <T> void write(Serializable<T> serializable, SerializerContext context) throws IOException, SerializerException;

    /**
     * Writes text.
     */
    void write(String text, SerializerContext context) throws IOException, SerializerException;
}
