package com.meltarix.davsync.davclient.model.webdav;

import com.meltarix.davsync.davclient.xml.Serializable;

/**
 * The type of a property, written as an empty element when the property is requested.
 *
 * @param <T>
 *            The type of the values of the property.
 */
public interface PropertyType<T> extends Serializable<PropertyType<T>>
{
}
